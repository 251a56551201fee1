package com.vivo.upgradelibrary.vivostyledialog.util.theme;

/**
 * StyledDialog样式主题对象
 */
public interface ThemeProvider {
	
	/**
	 * 获取对应系统或者主题的样式ID
	 * @return 样式资源ID
	 */
	int getStyleResId();
}
