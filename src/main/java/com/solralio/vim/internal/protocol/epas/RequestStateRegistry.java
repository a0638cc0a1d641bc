package com.solralio.vim.internal.protocol.epas;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This is a class to hold request state objects for the different service IDs. Each request
 * state object holds the primary and secondary request. This class is useful in order to manage
 * the different request states as a collection.
 */
public final class RequestStateRegistry {
    
    /**
     * Keyed by service ID. Entries are added by getOrCreateState and never removed, only reset.
     */
    private final Map<String, RequestState> states = new HashMap<>();

    /**
     * Resets all of the request states.
     */
    public void resetAll() {
        // Entries stay in the map, so hasState still returns true for every service ID seen
        // before.
        for (RequestState state : this.states.values()) {
            // Clears requests and listener, resets enabled status
            state.reset();
        }
    }

    /**
     * Gets a list containing the keys from the states map whose request state objects have
     * open requests
     * @return A list of active keys in the request state map
     */
    public List<String> getActiveKeys() {
        // The order of the keys follows HashMap iteration and is unspecified.
        List<String> result = new ArrayList<>();

        for (Map.Entry<String, RequestState> entry : this.states.entrySet()) {
            final RequestState requestState = entry.getValue();

            // Disabled states are still reported as long as they hold a request. The enabled flag
            // plays no part here.
            if (requestState.hasPrimaryRequest() || requestState.hasSecondaryRequest()) {
                result.add(entry.getKey());
            }
        }

        return result;
    }

    /**
     * Gets a flag indicating whether the underlying map has the specified key
     * @param key The key to check
     * @return True if the underlying map contains the specified key, false otherwise
     */
    public boolean hasState(String key) {
        return this.states.containsKey(key);
    }
    
    /**
     * Gets the request state associated with the specified serviceID. If not found, creates
     * a request state for the specified serviceID and returns it.
     * @param serviceID The service ID
     * @return Request state for the specified serviceID
     */
    public RequestState getOrCreateState(String serviceID) {
        RequestState result = this.states.get(serviceID);
        if (result != null) {
            return result;
        }
        
        // Not found so create one
        result = new RequestState();
        // HashMap accepts a null key, so a null serviceID gets its own state.
        this.states.put(serviceID, result);
        
        return result;
    }
}
