/*
 * Stand-in for the VK SDK's VKCallback (outside login SDK).
 */
package com.vk.sdk;

import com.vk.sdk.api.VKError;

public interface VKCallback<RESULT> {
    void onResult(RESULT res);

    void onError(VKError error);
}
