// Stand-in for the Tencent GDT ad SDK (com.qq.e): the button chosen in the install/open app dialog.
package com.qq.e.ads.dfa;

public interface GDTAppDialogClickListener {
    void onButtonClick(int button);
}
