/*
 * Root of every gateway event: holds the timestamp and builds a JSON object from the class simple
 * name, the formatted date and the subclass fields.
 */
package com.st.greennet.core.gateway.event;

import com.st.greennet.core.gateway.util.Formatter;

import java.util.Date;

public abstract class Event implements com.st.greennet.service.Event {
    public final Date date;
    public Event(Date date) {
        // A null date is replaced by the current time.
        this.date = (date == null)? new Date(): date;
    }
    public Date getDate() {
    	return this.date;
    }
    public String toJSON() {
        return "{\"type\":\"" + this.getClass().getSimpleName() + "\", \"date\": \"" + Formatter.format(this.date) + "\", " + this._toJSON() + "}";
    }
    abstract String _toJSON();
}
