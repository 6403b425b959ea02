/*
 * Stand-in for the vendor licensing SDK (not served by any registry): the "trial_details" block
 * of a subscription in a licence profile. Nothing reads its content.
 */
package com.adobe.creativesdk.foundation.internal.ngl.DAO;

public class TrialDetails {
}
