/*
 * Single-method callback that reports a click by its integer position.
 */
package com.cyvidor.umeng.share;

public interface OnShareClickListener {
    void onClick(int position);
}
