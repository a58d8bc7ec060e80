// Stand-in for Pangle DP's IDPWidget (com.bytedance.sdk.dp; the content SDK is not served here): a content widget
// shown through its fragment.
package com.bytedance.sdk.dp;

import androidx.fragment.app.Fragment;

public interface IDPWidget {
    Fragment getFragment();
}
