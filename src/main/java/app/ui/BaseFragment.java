package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/** The short names the fragments call, over androidx's Fragment. */
public class BaseFragment extends Fragment {

    /** onCreateView */
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    public void a(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onAttach(Activity activity) {
        a(activity);
    }

    public void D() {
        super.onStart();
    }

    @Override
    public void onStart() {
        D();
    }

    public void C() {
        super.onResume();
    }

    @Override
    public void onResume() {
        C();
    }

    public void x() {
        super.onDestroyView();
    }

    @Override
    public void onDestroyView() {
        x();
    }

    public void A() {
        super.onDestroy();
    }

    @Override
    public void onDestroy() {
        A();
    }

    public FragmentActivity g() {
        return getActivity();
    }

    public Context k() {
        return getContext();
    }

    public Resources r() {
        return getResources();
    }

    public FragmentManager j() {
        return getChildFragmentManager();
    }

    public String a(int resId) {
        return getString(resId);
    }

    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return false;
    }
}
