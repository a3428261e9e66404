/* Stand-in for the Pangle SDK's native request. */
package com.bytedance.sdk.openadsdk.api.nativeAd;

public class PAGNativeRequest {
}
