/*
 * Stand-in for the VK SDK's service activity types (outside login SDK): the request code under
 * which an authorization result comes back to the calling activity.
 */
package com.vk.sdk;

public class VKServiceActivity {

    public enum VKServiceType {
        Authorization(2820);

        private final int outerCode;

        VKServiceType(int outerCode) {
            this.outerCode = outerCode;
        }

        public int getOuterCode() {
            return outerCode;
        }
    }
}
