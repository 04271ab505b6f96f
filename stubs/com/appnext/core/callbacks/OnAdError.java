// Stand-in for the ad SDK's callback of the same name (an ad service, not rebuilt); only declared.
package com.appnext.core.callbacks;

public interface OnAdError {
}
