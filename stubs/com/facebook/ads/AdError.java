// Stand-in for the Facebook Audience Network SDK's ad error (here always "no fill").
package com.facebook.ads;

/**
 * Empty here, unlike the SDK's, which has getErrorCode() and getErrorMessage().
 */
public class AdError {
}
