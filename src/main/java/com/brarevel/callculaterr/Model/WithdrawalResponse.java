/*
 * Adds no fields, so Gson fills only the inherited flag and message.
 */
package com.brarevel.callculaterr.Model;

public class WithdrawalResponse extends FlagResponse {
}
