/*
 * Holds two String fields, index and session, with no logic of its own.
 */
package com.briteza.api.model.tictket_manager;

import java.io.Serializable;

public class TicketImageUpload_Dao implements Serializable {

    private static final long serialVersionUID = 1L;

    public String index;
    public String session;
}
