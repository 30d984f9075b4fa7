/*
 * Three int constants sharing prefix 0x7f05, with values jumping from 0x7f050001 to 0x7f050005.
 */
package com.prinero.util;

/**
 * Bool资源
 */
public final class R$bool {
    public static final int abc_action_bar_embed_tabs = 0x7f050000;
    public static final int abc_config_actionMenuItemAllCaps = 0x7f050001;
    public static final int mtrl_btn_textappearance_all_caps = 0x7f050005;

    private R$bool() {}
}
