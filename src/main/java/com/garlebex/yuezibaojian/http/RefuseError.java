/*
 * Empty type that HttpRefusedException carries through setError and getError.
 */
package com.garlebex.yuezibaojian.http;

public class RefuseError {

}
