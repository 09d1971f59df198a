package com.cyvidor.kit.box;

import org.mindrot.jbcrypt.BCrypt;

/*
 * bcrypt password hashing
 */
public class BCryptKit {

	/*
	 * Hashes the password with the given salt ("$2a$10$" and 22 salt characters). The same
	 * password and salt always give the same hash.
	 */
	public static String hashpw(String password, String salt) {
		return BCrypt.hashpw(password, salt);
	}
}
