package com.solralio.vim.internal.protocol.epas.json.transport_objects.response.login;

import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.GenericProfile;
import com.solralio.vim.internal.protocol.epas.json.transport_objects.common.ServiceProfiles;

/**
 * Class representing the POI profile object response
 */
public class POIProfile {
        /**
        * Generic profile of the POI
        */
        public GenericProfile GenericProfile;

        /**
        * Describe a service that is supported by a POI and in which version.
        */
        public ServiceProfiles[] ServiceProfiles;
}
