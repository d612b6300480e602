/*
 * Holds a phone, qq and email triple and converts it to and from one string of the form
 * phone:X!qq:Y!email:Z, the format toString writes and parse reads.
 */
package com.peldevik.overseas.sdk.common.info;

public class ContactInfo {
	public String phone = "";
	public String qq = "";
	public String email = "";
	
	public ContactInfo() {
		
	}
	
	public ContactInfo(String phone, String qq, String emal) {
		this.phone = phone;
		this.qq = qq;
		this.email = emal;
	}
	
	/**
	 * Returns empty fields unless the input splits on ! into exactly three parts;
	 * "phone:1!qq:2!email:a" yields 1, 2 and a, while a value containing ! gives four parts and
	 * keeps the defaults.
	 */
	public static ContactInfo parse(String strContact) {
		ContactInfo info = new ContactInfo();
		if (strContact != null && !strContact.equals("")) {
			String[] arrays = strContact.split("!");
			if (arrays.length == 3) {
				info.phone = arrays[0].replace("phone:", "");
				info.qq = arrays[1].replace("qq:", "");
				info.email = arrays[2].replace("email:", "");
			}
		}
		return info;
	}

	@Override
	public String toString() {
		return "phone:" + phone + "!qq:" + qq + "!email:" + email;
	}
}
