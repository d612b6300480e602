/*
 * Stand-in for the VK SDK's VKError (outside login SDK).
 */
package com.vk.sdk.api;

public class VKError {
}
