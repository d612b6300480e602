/*
 * Defines the fixed packet header layout, its byte order, and a set of two-letter protocol codes.
 */
package com.elvano.push.apollo.packages;

import java.nio.ByteOrder;

public interface IOPackageConstant {
    public static final int HEADER_SIZE = 16;

    /**
     * Offsets inside the header: the length starts at 0, the extension flag at 3 and the protocol
     * type at 4.
     */
    public static final int LENGTH_POSITION = 0;

    public static final int HAS_EXTENSION_POSITION = 3;

    public static final int PROTOCOL_TYPE_POSITION = 4;

    public static final ByteOrder BYTE_ORDER = ByteOrder.BIG_ENDIAN;

    interface ProtocolType {
        /**
         * Each request shares its code with its response; ping, for example, uses "HI" both ways.
         */
        public static final String APOLLO_PING_RS = "HI";

        public static final String APOLLO_PING_RQ = "HI";

        public static final String APOLLO_REGISTER_RQ = "SI";

        public static final String APOLLO_REGISTER_RS = "SI";

        public static final String APOLLO_LOGIN_RQ = "LG";

        public static final String APOLLO_LOGIN_RS = "LG";

        public static final String APOLLO_SETUSER_RQ = "SU";

        public static final String APOLLO_SETUSER_RS = "SU";

        public static final String APOLLO_PUSH_RECEIPT = "RM";

        public static final String APOLLO_PUSH = "PM";
    }
}
