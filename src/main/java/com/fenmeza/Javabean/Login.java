/*
 * Declares an empty public class with only the implicit no-argument constructor.
 */
package com.fenmeza.Javabean;

public class Login {

}
