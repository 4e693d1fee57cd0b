/*
 * Holds a page of ticket summaries plus an order_nums String. Each TicketList_Item repeats the
 * ticket fields of TicketDetial_Dao's Ticket and adds a DateTicket date; that DateTicket is a
 * separate inner class here, so values from the two models are not assignable to each other.
 */
package com.briteza.api.model.tictket_manager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TicketList_Dao implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Starts empty, so an empty page yields a list of size zero rather than null.
     */
    public List<TicketList_Item> item_cates = new ArrayList<TicketList_Dao.TicketList_Item>();
    public String order_nums;

    public class TicketList_Item implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * date is not initialized and stays null unless assigned.
         */
        public DateTicket date;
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

    public class DateTicket implements Serializable {

        private static final long serialVersionUID = 1L;
        public String num;
        public String des;
        public String flag;
    }

}
