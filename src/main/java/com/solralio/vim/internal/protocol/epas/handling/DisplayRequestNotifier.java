/*
 * Turns a terminal's DisplayRequest into a DisplayRequestData and hands it to the
 * DisplayRequestListener held by the shared request state. The request state is checked first, and
 * when it has no display request in progress the request is only logged. Each transport
 * DisplayOutput is converted through DisplayOutputMapper, and the listener is then called on a new
 * thread so the caller does not wait for it.
 */
package com.solralio.vim.internal.protocol.epas.handling;

import com.solralio.vim.api.device_requests.display.DisplayRequestData;
import com.solralio.vim.api.listeners.DisplayRequestListener;
import com.solralio.vim.internal.protocol.epas.RequestState;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.MessageHeader;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.display_output.DisplayOutput;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.request.display.DisplayRequest;
import com.solralio.vim.internal.protocol.epas.messages.DisplayOutputMapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Display Request notifier.
 * Retrieves DisplayRequestListener object from request state,
 * build {@link DisplayRequestData} and notifies registered
 * DisplayRequestListener.
 */
public class DisplayRequestNotifier {
    private static final Logger logger = LoggerFactory.getLogger(DisplayRequestNotifier.class);

    /**
     * Shared request state, read on every call: it says whether a display request is expected and
     * supplies the listener to notify.
     */
    private final RequestState context;

    public DisplayRequestNotifier(RequestState context){
        this.context = context;
    }

    public final void notifyDisplayRequest(final DisplayRequest displayRequest, final MessageHeader msgHeader){
        // With no display request in progress there is no listener to call, so the request is
        // logged as an error and dropped.
        if (!(context.isDisplayRequest())){

            logger.error("TerminalId:{} EcrId:{} Unable to notify ECR about received DisplayRequest. " +
                        "No DisplayRequestListener available",msgHeader.POIID, msgHeader.SaleID);
            return;
        }

        final DisplayRequestListener displayRequestListener = context.getDisplayRequestListener();

        DisplayRequestData.Builder drBuilder = new DisplayRequestData.Builder();
        drBuilder.ecrId(msgHeader.SaleID);
        drBuilder.terminalId(msgHeader.POIID);

        List<com.solralio.vim.api.device_requests.display.DisplayOutput> vimOutputList;
        DisplayOutput[] displayOutputs = displayRequest.DisplayOutput;

        // A null array and a zero-length array take the same path, ending in an empty output list.
        if (displayOutputs != null && displayOutputs.length != 0){
            vimOutputList = new ArrayList<>();

            for(final DisplayOutput displayOutput : displayOutputs){
                com.solralio.vim.api.device_requests.display.DisplayOutput output = DisplayOutputMapper.convert(displayOutput);

                // Outputs the mapper cannot convert come back null and are skipped, so with three
                // outputs of which one converts to null, the listener gets a list of two.
                if (output != null){
                    vimOutputList.add(output);
                }
            }
        }
        else{
            logger.error("Received DisplayRequest contain no DisplayOutput elements");
            // The listener is still notified, with an empty display list, even though the request
            // carried nothing to show.
            vimOutputList = Collections.emptyList();
        }

        drBuilder.display(vimOutputList);

        final DisplayRequestData data = drBuilder.build();

        logger.info("TerminalId:{} EcrId:{} DisplayRequest: {}", data.getTerminalId(), data.getEcrId(), data);

        // A separate thread lets this method return at once; an exception thrown by the listener
        // ends that thread and never reaches the caller.
        Thread notifyThread = new Thread(new Runnable() {
            @Override
            public void run() {
                displayRequestListener.onDisplayRequest(data);
            }
        });
        notifyThread.start();
    }
}
