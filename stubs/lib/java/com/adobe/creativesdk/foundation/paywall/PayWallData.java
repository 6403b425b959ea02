/*
 * Stand-in for the vendor paywall SDK (not served by any registry): the result of a purchase
 * flow. The paywall stand-in never completes a purchase, so none is ever handed out.
 */
package com.adobe.creativesdk.foundation.paywall;

public class PayWallData {
    private PayWallData() {
    }
}
