/*
 * Holds one ticket with its replies and a time string. Ticket carries the ticket's own fields;
 * each Replies entry carries its author, content, add time, image list and a DateTicket with num,
 * des and flag Strings. Unlike the list models in this package, replies is not initialized, so it
 * stays null until assigned.
 */
package com.briteza.api.model.tictket_manager;

import java.io.Serializable;
import java.util.List;

public class TicketDetial_Dao implements Serializable {

    private static final long serialVersionUID = 1L;

    public Ticket ticket;
    public List<Replies> replies;
    public String time;

    public class Ticket implements Serializable {

        private static final long serialVersionUID = 1L;
        public String ticket_id;
        public String member_id;
        public String admin_user_id;
        public String language_flag;
        public String status;
        public String is_reply;
        public String ticket_rank;
        public String ticket_comment;
        public String ticket_theme_id;
        public String update_user_name;
        public String user_name;
        public String name;
        public String email;
        public String order_id;
        public String site_id;
        public String site_from;
        public String remark;
        public String add_time;
        public String last_update;
        public String last_update_time;
        public String reply_user_name;
        public String close_user_name;
        public String billno;
    }

    public class Replies implements Serializable {

        private static final long serialVersionUID = 1L;
        /**
         * This DateTicket is declared separately from the one in TicketList_Dao; the two are
         * distinct types despite matching fields.
         */
        public DateTicket date;
        public String ticket_reply_id;
        public String ticket_id;
        public String user_name;
        public String admin_user_id;
        public String content;
        public String add_time;
        /**
         * images is also uninitialized, so a reply with no image list has null here, not an empty
         * list.
         */
        public List<String> images;
    }

    public class DateTicket implements Serializable {

        private static final long serialVersionUID = 1L;
        public String num;
        public String des;
        public String flag;
    }

}
