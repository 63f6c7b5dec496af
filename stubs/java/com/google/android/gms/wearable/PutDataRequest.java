// Stands in for Google Play services' Wearable PutDataRequest: Play services are missing, so it is never sent.
package com.google.android.gms.wearable;

public class PutDataRequest {
}
