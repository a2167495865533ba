/*
 * Adds no fields, so Gson fills only the flag and message inherited from FlagResponse.
 */
package com.brarevel.callculaterr.Model;

public class AddUserResponse extends FlagResponse {
}
