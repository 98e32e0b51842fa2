/*
 * Extends ShareSDK's PlatformActionListener without adding any methods.
 */
package com.obvetro.wewise.config.share;

import cn.sharesdk.framework.PlatformActionListener;

public interface PostActionListener extends PlatformActionListener {

}
