/*
 * Describes one event notification: a Date timestamp, which event, free-text details, extra event
 * data, a maintenance flag, the text of a rejected message and any display outputs.
 */
package com.solralio.vim.internal.protocol.epas.json.transport_objects.response.event;

import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.display_output.DisplayOutput;

import java.util.Date;

public class EventNotification {
    public Date TimeStamp;
    public EventToNotify EventToNotify;
    public String EventDetails;
    public _vf_EventData _vf_EventData;
    public Boolean MaintenanceRequiredFlag;
    public String RejectedMessage;
    public DisplayOutput DisplayOutput[];
}
