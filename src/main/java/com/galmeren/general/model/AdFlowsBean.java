/*
 * Ad flow entry: a read-only event type and a public ad code id.
 */
package com.galmeren.general.model;

public class AdFlowsBean {
    private int event_type;
    public String ad_code_id;
    public int getEvent_type() { return event_type; }
}
