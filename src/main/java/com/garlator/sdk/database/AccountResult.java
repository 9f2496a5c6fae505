/*
 * Two int codes that tell whether an account row was inserted or updated.
 */
package com.garlator.sdk.database;

final class AccountResult {

    static final int INSERTED = 1;

    static final int UPDATED = 2;
}
