package com.gun0912.tedpermission;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;

/**
 * Stand-in for TedPermission 2.x (no registry here serves it): checks each permission against the
 * context; all granted calls onPermissionGranted, else the denied message shows and
 * onPermissionDenied gets the denied ones. It asks the user for nothing.
 */
public class TedPermission {
	private final Context m_context;
	private PermissionListener m_listener;
	private String m_deniedMessage;
	private String[] m_permissions;

	private TedPermission(Context context) {
		m_context = context;
	}

	public static TedPermission with(Context context) {
		return new TedPermission(context);
	}

	public TedPermission setPermissionListener(PermissionListener listener) {
		m_listener = listener;
		return this;
	}

	public TedPermission setDeniedMessage(String deniedMessage) {
		m_deniedMessage = deniedMessage;
		return this;
	}

	public TedPermission setPermissions(String... permissions) {
		m_permissions = permissions;
		return this;
	}

	public void check() {
		ArrayList<String> denied = new ArrayList<String>();
		for (String permission : m_permissions) {
			if (m_context.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				denied.add(permission);
			}
		}
		if (denied.isEmpty()) {
			m_listener.onPermissionGranted();
		} else {
			new AlertDialog.Builder(m_context).setMessage(m_deniedMessage).show();
			m_listener.onPermissionDenied(denied);
		}
	}
}
