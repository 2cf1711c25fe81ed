package base;

import moxy.MvpAppCompatFragment;

/**
 * The app's Moxy fragment.
 */
public abstract class BaseFragment extends MvpAppCompatFragment {
}
