/*
 * Holds ticket themes and site languages, and builds a language list reordered for the app's
 * current language. getCurLanguageList reads the flag from MyApp, walks languages once, and stores
 * the result in curLanguageList, replacing whatever that field held; languages itself is not
 * changed. curLanguageList is null until the method first runs. TicketTheme_Item can point at a
 * last ticket, checked with hasLastTicket.
 */
package com.briteza.api.model.tictket_manager;

import com.briteza.MyApp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TicketTheme_Dao implements Serializable {

    private static final long serialVersionUID = 1L;

    public List<TicketTheme_Item> item_cates = new ArrayList<TicketTheme_Dao.TicketTheme_Item>();

    public List<Languages_Item> languages = new ArrayList<TicketTheme_Dao.Languages_Item>();

    public List<Languages_Item> curLanguageList;

    // Moves the app's current language to the front, followed by the remaining languages.
    public List<Languages_Item> getCurLanguageList() {

        MyApp mApp = MyApp.getInstance();

        // A fresh list on every call, so lists returned earlier are not altered and the field
        // refers to the newest one.
        curLanguageList = new ArrayList<Languages_Item>();

        // With no languages the loop is skipped and an empty list is returned, not null.
        if (languages.size() > 0) {

            for (int i = 0; i < languages.size(); i++) {

                if (mApp.getLanguageFlag().equals(languages.get(i).language_flag))
                {
                    // Inserting at index 0 puts each match ahead of everything added so far; with
                    // flags en, fr, de and current fr the result is fr, en, de. When A and C both
                    // carry the current flag, entries A, B, C give [A], [A, B], then [C, A, B].
                    curLanguageList.add(0, languages.get(i));
                } else {
                    // Non-matching entries are appended, so they keep their original relative
                    // order.
                    curLanguageList.add(languages.get(i));
                }
            }
        }
        return curLanguageList;
    }

    public class TicketTheme_Item implements Serializable {

        private static final long serialVersionUID = 1L;

        public String ticket_theme_id;
        public String site_from;
        public String site_id;
        public String name;
        public String language_flag;
        public String last_update_time;
        public String is_display;
        public String order_goods_status;
        public Ticket_LastItem last_ticket;
        public String tips;
        public String ticket_theme_multi_id;

        /**
         * True whenever last_ticket has been set, whatever its field values.
         */
        public boolean hasLastTicket() {
            return last_ticket != null;
        }

    }

    public class Languages_Item implements Serializable {

        private static final long serialVersionUID = 1L;

        public String site_language_id;
        public String site_id;
        public String language_name;
        public String language_flag;
        public String sort_order;
        public String default_language_flag;
        public String enable_front;
        public String enable_back;
        public String add_time;
    }

    public class Ticket_LastItem implements Serializable {

        private static final long serialVersionUID = 1L;

        public String ticket_id;
        public String member_id;
        public String admin_user_id;
        public String site_from;
        public String language_flag;
        public String status;
        public String is_reply;
        public String ticket_rank;
        public String ticket_comment;
        public String ticket_theme_id;
        public String update_user_name;
        public String user_name;
        public String email;
        public String order_id;
        public String site_id;
        public String remark;
        public String add_time;
        public String last_update;
        public String last_update_time;
        public String reply_user_name;
        public String close_user_name;
        public String billno;
        public String language;
    }

}
