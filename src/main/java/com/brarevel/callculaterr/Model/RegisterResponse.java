package com.brarevel.callculaterr.Model;

/**
 * Sign-up answers as sign-in does.
 */
public class RegisterResponse extends LoginResponse {
}
