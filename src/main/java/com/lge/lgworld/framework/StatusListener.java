/*
 * Notified with an EmpException when a status changes.
 */
package com.lge.lgworld.framework;

import com.lge.auth.EmpException;

public interface StatusListener {
    void onStatusChanged(EmpException exception);
}
