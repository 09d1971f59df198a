package com.cyvidor.dietitians.model.param;

import com.cyvidor.dietitians.model.BaseParam;

/**
 * 获取个人信息
 * PersonalInfoActivity only creates it; the profile is loaded with PersonalInfoParam. It carries
 * nothing beyond BaseParam.
 */
public class PersonalInfoGetParam extends BaseParam {

	private static final long serialVersionUID = 1L;

}
