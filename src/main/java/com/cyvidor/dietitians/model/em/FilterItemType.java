package com.cyvidor.dietitians.model.em;

/**
 * 筛选项类型
 */

public enum FilterItemType {

	/**原型箭头字符串型*/
	FILTER_ICON_STRING_ARROW(0);

	/**
	 * 构造方法
	 * @param _nCode 枚举值
	 */
    private FilterItemType(int _nCode) {
        // The code is fixed per constant and never changes after construction.
        this.nCode = _nCode;
    }

    /**
     * 枚举值
     */
    private int nCode;
    
    /**
     * 显示枚举值
     */
    @Override
    public String toString() {
        // Returns the numeric code, e.g. "0", not the constant name, so string use yields the
        // code.
        return String.valueOf(this.nCode);
    }
}
