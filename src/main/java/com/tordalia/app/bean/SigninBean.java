/*
 * Only the nested Detail type is declared; the outer class has no fields of its own. Every answer
 * field lands in Detail by its exact name, so each spelling here must match the name in the
 * answer.
 */
package com.tordalia.app.bean;

/**
 * Beans of the account service's sign-in answer.
 */
public class SigninBean {
	/**
	 * Plain holder for sign-in detail fields. Every value, including coordinates, flags and token
	 * expiry times, is a public String, and nothing here parses or checks it.
	 */
	public static class Detail {
		/**
		 * Identifiers and the mobile number stay text, so leading zeros in them survive because
		 * nothing converts them to numbers.
		 */
		public String userId;
		public String email;
		public String userType;
		public String userName;
		public String mobile;
		public String provinceId;
		public String provinceName;
		public String cityId;
		public String cityName;
		public String longitude;
		public String latitude;
		public String realName;
		public String corpId;
		public String corpName;
		public String deptId;
		public String deptName;
		public String operatorDeptId;
		public String operatorCorpId;
		public String vspId;
		public String authId;
		/**
		 * Flags such as this are text, so a check has to compare against the exact string the
		 * service sends.
		 */
		public String isBind;
		public String nickName;

		public String sinaTokenExpireTime;
		public String qqTokenExpireTime;
	
		public String defaultPrivObjId;
		public String privLpno;
		public String privIdName;

		public String pinganNavi;
	
		/**
		 * Three independent texts with no default set here, so each is null when the answer leaves
		 * it out.
		 */
		public String openAccessorySet;
		public String openSendDangerSet;
		public String openResuceSet;
	
		/**
		 * These snake-case fields are separate from operatorCorpId and operatorDeptId above; nothing
		 * here copies one into the other.
		 */
		public String operator_corp_id;
		public String operator_dept_id;
	}
}
