package com.mivorio.dev795653.app930867;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery194639_Content extends MivorioActivity implements ViewPager.OnPageChangeListener
{
	public class PhotoPagerAdapter extends FragmentStatePagerAdapter
	{
		/**
		 * Keyed by pager position. Filled in instantiateItem and cleared in destroyItem.
		 */
		Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap();

		public PhotoPagerAdapter(FragmentManager paramFragmentManager)
		{
			super(paramFragmentManager);
		}

		public void destroyItem(ViewGroup paramViewGroup, int paramInt, Object paramObject)
		{
			super.destroyItem(paramViewGroup, paramInt, paramObject);
			// The map entry stays, but its reference is cleared, so the caption loop gets null for
			// this position and skips it.
			WeakReference localWeakReference = (WeakReference)this.fragmentRefs.get(Integer.valueOf(paramInt));
			if (localWeakReference != null)
				localWeakReference.clear();
		}

		public int getCount()
		{
			// The page count is the length of the files array. getItem indexes the titles and
			// captions arrays with the same position, so they must be at least as long.
			return Gallery194639_Content.this.getResources().getStringArray(R.array.Gallery194639_photo_files).length;
		}

		public Fragment getItem(int paramInt)
		{
			Gallery194639_Content localGallery194639_Content = Gallery194639_Content.this;
			Fragment localObject = null;
			Resources localResources=localGallery194639_Content.getResources();
			if (localResources != null)
			{
				String[] arrayOfString1 = Gallery194639_Content.this.getResources().getStringArray(R.array.Gallery194639_photo_files);
				String[] arrayOfString2 = Gallery194639_Content.this.getResources().getStringArray(R.array.Gallery194639_photo_titles);
				String[] arrayOfString3 = Gallery194639_Content.this.getResources().getStringArray(R.array.Gallery194639_photo_captions);
				if ((arrayOfString1 != null) && (arrayOfString2 != null) && (arrayOfString3 != null))
					localObject = PhotoViewerFragment.newInstance("Gallery194639/gallery_930867_795653_194639/" + arrayOfString1[paramInt], arrayOfString2[paramInt], arrayOfString3[paramInt], Gallery194639_Content.this.captionsVisible, Gallery194639_Content.this.adManager);
			}
			return localObject;
		}

		public Object instantiateItem(ViewGroup paramViewGroup, int paramInt)
		{
			Object localObject = super.instantiateItem(paramViewGroup, paramInt);
			if (localObject != null)
			{
				PhotoViewerFragment localPhotoViewerFragment = (PhotoViewerFragment)localObject;
				WeakReference localWeakReference = (WeakReference)this.fragmentRefs.get(Integer.valueOf(paramInt));
				if (localWeakReference != null)
					localWeakReference.clear();
				// Keeps the newest fragment seen for each position, clearing any older reference
				// first. The reference is weak so this map never keeps a page fragment alive; the
				// caption toggle reads it to reach pages that still exist.
				this.fragmentRefs.put(Integer.valueOf(paramInt), new WeakReference(localPhotoViewerFragment));
			}
			return localObject;
		}
	}

	private final class WallpaperSetReceiver extends BroadcastReceiver
	{
		private WallpaperSetReceiver()
		{
		}

		public final void onReceive(Context paramContext, Intent paramIntent)
		{
			// Toasts only for wallpapers set by this activity. The flag is cleared on every
			// wallpaper change.
			if (Gallery194639_Content.this.wallpaperPending)
				Toast.makeText(paramContext, R.string.wallpaper_set_successfully, 1).show();
			Gallery194639_Content.this.wallpaperPending = false;
		}
	}

	private static MivorioActivity.ThemeChecker parentChecker = new MivorioActivity.ThemeChecker();
	private ImageCache adManager = null;
	private boolean captionsDefault = true;
	private boolean captionsVisible = this.captionsDefault;
	private int permissionRequestCode;
	PhotoPagerAdapter pagerAdapter;
	private boolean shareEnabled = true;
	int startPosition = -1;
	private boolean useIntentIndex = true;
	PhotoViewPager viewPager;
	private boolean wallpaperEnabled = !DeviceCheck.isWallpaperRestricted();
	private boolean wallpaperPending = false;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();

	/**
	 * Copies the photo asset to a public Pictures subfolder under a unique name and returns the
	 * file Uri of the copy. Returns null when no target path can be built. A failed copy is
	 * logged and any partial copy deleted.
	 */
	private Uri exportImage(int paramInt, boolean paramBoolean)
	{
		Uri localUri = null;
		String str1 = getPhotoPath(paramInt);
		File localFile = null;
		if (str1 != "")
		{
			localUri = Uri.parse(str1);
			if (localUri != null)
			{
				String str2 = localUri.getLastPathSegment();
				String str3 = str2.substring(str2.lastIndexOf("."));
				String str4 = null;
				// For wallpaper exports the base name is always "wallpaper" and the asset's
				// extension is kept, so "p1.png" becomes "wallpaper.png" or "wallpaper1.png".
				if (paramBoolean)
				{
					if ((str2 != null) && (!"".equals(str2)))
					{
						str3 = str2.substring(str2.lastIndexOf("."));
						str4 = "wallpaper";
					}
					if (str4 == null)
					{
						str4 = "wallpaper";
						str3 = ".jpg";
					}
				}
				else
				{
					if ((str2 == null) || ("".equals(str2)))
					{
						str4 = "image";
						str3 = ".jpg";
					}
					if (str4 == null)
					{
						str4 = str2;
					}
				}
				File localFile2;
				// API 8 and later has the public Pictures directory call. Older builds join the
				// same path by hand under the external storage root.
				if (Build.VERSION.SDK_INT >= 8)
					localFile2 = new File(Environment.getExternalStoragePublicDirectory("Pictures"), File.separator + "Manchester United Wallpaper HD");
				else
					localFile2 = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Manchester United Wallpaper HD");
				if (!localFile2.exists())
					localFile2.mkdirs();
				String str5 = localFile2.getAbsolutePath();
				if (str5 != null)
					str5 = uniqueFilePath(str5, str4, str3);
				if (str5 != null)
				{
					Uri localUri2 = Uri.parse(str5);
					localUri = localUri2;
					if (localUri != null)
						localFile = new File(localUri.getPath());
					if (localFile != null)
					{
						AssetManager localAssetManager;
						try
						{
							localAssetManager = getResources().getAssets();
							// openFd needs the asset to be stored uncompressed in the APK,
							// otherwise it throws. The scan broadcast lets gallery apps list the
							// new file.
							copyAsset(localAssetManager.openFd(str1), localFile);
							sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", localUri));
						}
						catch (IOException localIOException)
						{
							localIOException.printStackTrace();
							localFile.delete();
						}
						return localUri;
					}
				}
				else
					localUri = null;
			}
		}
		return localUri;
	}

	private static String uniqueFilePath(String paramString1, String paramString2, String paramString3)
	{
		int i = 0;
		String str1 = paramString2 + paramString3;
		for (File localFile = new File(paramString1, str1); localFile.exists(); localFile = new File(paramString1, str1))
		{
			i++;
			str1 = paramString2 + i + paramString3;
		}
		return "file://" + paramString1 + File.separator + str1;
	}

	private void checkStoragePermission()
	{
		// Must match case 2 in onRequestPermissionsResult. The direct request below passes the
		// literal 2 too.
		this.permissionRequestCode = 2;
		if (android.support.v4.content.ContextCompat.checkSelfPermission(this,
				"android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(this,
					"android.permission.WRITE_EXTERNAL_STORAGE"))
			{
				String msg = getString(R.string.file_save_permission_request);
				DialogInterface.OnClickListener listener=new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which)
						{
							// -1 is the positive button and -2 the negative one. The same listener
							// is attached to both.
							case -1:
								ActivityCompat.requestPermissions(Gallery194639_Content.this,new String[] {
												"android.permission.WRITE_EXTERNAL_STORAGE"},
										permissionRequestCode);
								break;
							case -2:
								break;
							default:
								break;
						}
					}
				};
				new android.support.v7.app.AlertDialog.Builder(this).setMessage(msg).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
			} else {
				ActivityCompat.requestPermissions(Gallery194639_Content.this,new String[] {
								"android.permission.WRITE_EXTERNAL_STORAGE"},
						2);
			}
		}else{
				// Permission already held, so go straight to setting the wallpaper.
				this.setAsWallpaper(viewPager.getCurrentItem());
		}
	}

	private void refreshFragment(int index, boolean paramBoolean1, boolean paramBoolean2)
	{
		// The range check lets callers pass position + 1 on the last page; that call then does
		// nothing. instantiateItem returns the existing fragment if there is one.
		if ((index >= 0) && (index < this.pagerAdapter.getCount()))
		{
			PhotoViewerFragment localPhotoViewerFragment = (PhotoViewerFragment)this.pagerAdapter.instantiateItem(this.viewPager, index);
			if (localPhotoViewerFragment != null)
				localPhotoViewerFragment.setCaptionVisible(paramBoolean1, paramBoolean2);
		}
	}

	private static void copyAsset(AssetFileDescriptor paramAssetFileDescriptor, File paramFile)
			throws IOException
	{
		Object localObject1 = null;
		OutputStream localOutputStream = null;
		try
		{
			byte[] arrayOfByte = new byte[8192];
			localObject1 = new BufferedInputStream(paramAssetFileDescriptor.createInputStream());
			localOutputStream = new BufferedOutputStream(new FileOutputStream(paramFile));
			while (true)
			{
				// read returns -1 at end of stream. Only i bytes are written because the last read
				// may fill part of the buffer.
				int i = ((InputStream)localObject1).read(arrayOfByte);
				if (i == -1)
					break;
				localOutputStream.write(arrayOfByte, 0, i);
			}
			return;
		}
		catch (IOException localIOException)
		{
			localIOException.printStackTrace();
			throw localIOException;
		}
		finally
		{
			// Closing the buffered output stream flushes its last bytes, so the file is complete
			// only after this. A close failure is rethrown to the caller.
			try
			{
				if (localObject1 != null)
					((InputStream)localObject1).close();
				if (localOutputStream != null)
					localOutputStream.close();
			}
			catch (IOException localIOException2)
			{
				localIOException2.printStackTrace();
				throw localIOException2;
			}
		}
	}

	/**
	 * Returns a chooser for a JPEG share through the app's FileAssetProvider, with the asset path
	 * appended to the authority. Returns null when sharing is off or the position has no photo.
	 */
	private Intent createShareIntent(int currentItem)
	{
		Intent localObject = null;

		if(shareEnabled){
			if (shareEnabled)
			{
				Intent localIntent = new Intent("android.intent.action.SEND");
				localIntent.setType("image/jpeg");
				String str = getPhotoPath(currentItem);
				if (str != "")
					localIntent.putExtra("android.intent.extra.STREAM", Uri.parse("content://" + "com.mivorio.dev795653.app930867.provider.FileAssetProvider" + "/" + str));
				else
					localIntent = localObject;
				localObject = localIntent;
			}
			if (localObject != null)
				localObject = Intent.createChooser(localObject, getString(R.string.share_using));
		}
		return localObject;
	}

	private String getPhotoPath(int paramInt)
	{
		String[] arrayOfString = getResources().getStringArray(R.array.Gallery194639_photo_files);
		// Positions out of range give "". Callers test for "" before using the path.
		if ((paramInt >= 0) && (paramInt < arrayOfString.length) && (!"".equals(arrayOfString[paramInt])))
			return "Gallery194639/gallery_930867_795653_194639/" + arrayOfString[paramInt];
		return "";
	}

	private void setAsWallpaper(int currentItem)
	{
		if(wallpaperEnabled){
			// On API 9 and later, or when the chooser can be used, the photo is exported and
			// offered through an ATTACH_DATA chooser. Otherwise it is written directly with
			// WallpaperManager.
			if(Build.VERSION.SDK_INT>=9||WallpaperHelper.isChooserPreferred()){
				if(wallpaperEnabled){
					String str2 = getPhotoPath(currentItem);
					if (str2 != "")
					{
						Uri localUri=exportImage(currentItem, wallpaperEnabled);
						File localFile = new File(localUri.getPath());
						String str3 = localFile.getAbsolutePath();
						localUri=null;
						ContentResolver localContentResolver = getContentResolver();
						Uri localObject=MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
						String[] arrayOfString=new String[1];
						arrayOfString[0]="_id";
						String[] str5=new String[1];
						str5[0]=str3;
						// Looks up an existing MediaStore row by file path so that repeated
						// exports reuse its id. A row is inserted only when no match is found and
						// the file exists.
						Cursor cursor = localContentResolver.query(localObject, arrayOfString, "_data=? ", str5, null);
						if ((cursor != null) && (cursor.moveToFirst()))
						{
							int index = cursor.getColumnIndex("_id");
							int id = cursor.getInt(index);
							localUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
						}
						else if (localFile.exists())
						{
							ContentValues localContentValues = new ContentValues();
							localContentValues.put("_data", str3);
							localUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, localContentValues);
						}
						if (cursor != null)
							cursor.close();
						if (localUri != null)
						{
							Intent localIntent = new Intent("android.intent.action.ATTACH_DATA");
							localIntent.setDataAndType(localUri, "image/*");
							localIntent.putExtra("mimeType", "image/*");
							// 3 grants both read (1) and write (2) URI permission. 268435456 is
							// FLAG_ACTIVITY_NEW_TASK.
							localIntent.addFlags(3);
							Intent localObject3 = Intent.createChooser(localIntent, getString(R.string.set_as_chooser_title));
							localObject3.addFlags(268435456);
							getActivityTitleForAnalytics();
							try
							{
								startActivity(localObject3);
							}
							catch(ActivityNotFoundException e){
								// No activity can handle the chooser. Use the helper's fallback,
								// or else set the wallpaper straight from the asset.
								if(WallpaperHelper.hasAlternative()){
									WallpaperHelper.showAlternative(this);
								}
								else{
									try{
										if (str2 != "")
											try
											{
												wallpaperPending=true;
												AssetManager localAssetManager=getResources().getAssets();
												//開啟檔案
												InputStream localInputStream = localAssetManager.open(str2);
												try
												{
													WallpaperManager.getInstance(this)
															.setStream(localInputStream);
												}
												finally
												{
													localInputStream.close();
												}
												getActivityTitleForAnalytics();
											}
											catch (IOException localIOException)
											{
												wallpaperPending=false;
												Toast.makeText(this, R.string.failed_to_set_wallpaper,
														Toast.LENGTH_LONG).show();
											}
									}
									catch(NullPointerException localNullPointerException){
									}
								}
								return;
							}
						}
						else
							Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}else{
				if (wallpaperEnabled)
				{
					String str1 = getPhotoPath(currentItem);
					if (str1 != "")
					{
						try
						{
							// Set before setStream so that the WALLPAPER_CHANGED broadcast it
							// causes shows the success toast. It is reset on failure so that a
							// later change by another app shows no toast.
							this.wallpaperPending = true;
							AssetManager assetManager = getResources().getAssets();
							InputStream inputStream = assetManager.open(str1);
							try
							{
								WallpaperManager.getInstance(this).setStream(inputStream);
							}
							finally
							{
								inputStream.close();
							}
							getActivityTitleForAnalytics();
						}
						catch (IOException localIOException)
						{
							this.wallpaperPending = false;
							Toast.makeText(this, R.string.failed_to_set_wallpaper, 1).show();
						}
					}
				}
			}
		}
	}

	protected String getActivityTitleForAnalytics()
	{
		return getString(R.string.Gallery194639_activity_title);
	}

	protected String getActivityTypeForAnalytics()
	{
		return "Photo";
	}

	protected int getDetailOverridesResId()
	{
		int result=super.getDetailOverridesResId();
		// Unpinned detail styles are swapped for their pinned counterparts. Any other style passes
		// through unchanged.
		if(result==R.style.DetailOverrides_UnpinnedWithBackgroundImage)
			result=R.style.DetailOverrides_PinnedWithBackgroundImage;
		else if(result==R.style.DetailOverrides_UnpinnedNoImage)
			result=R.style.DetailOverrides_PinnedNoImage;
		return result;
	}

	protected boolean getHandleCustomWindowColor()
	{
		return false;
	}

	public String[] getParentClassNamesArray()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	protected boolean isDetailActivity()
	{
		return true;
	}

	protected boolean isParentReachable()
	{
		return parentChecker.isTheme(this, "material");
	}

	protected boolean isToolbarEnabled()
	{
		return true;
	}

	public void onBackPressed()
	{
		super.onBackPressed();
	}

	@Override
	public void onPageScrollStateChanged(int paramInt)
	{
	}

	@Override
	public void onPageScrolled(int paramInt1, float paramFloat, int paramInt2)
	{
		// Refreshes the captions of the page at paramInt1 and of the page after it.
		refreshFragment(paramInt1, this.captionsVisible, false);
		refreshFragment(paramInt1 + 1, this.captionsVisible, false);
	}

	@Override
	public void onPageSelected(int paramInt)
	{
		// Drops the pager's active view before refreshing this page's captions.
		this.viewPager.activeView = null;
		refreshFragment(paramInt, this.captionsVisible, false);
	}

	public boolean onContextItemSelected(MenuItem paramMenuItem)
	{
		int i = this.viewPager.getCurrentItem();
		boolean bool;
		if (i == -1)
			bool = super.onContextItemSelected(paramMenuItem);
		else
		{
			switch (paramMenuItem.getGroupId())
			{
			default:
				bool = super.onContextItemSelected(paramMenuItem);
				break;
			// Group ids 1 and 3 match the items added in onCreateContextMenu. Group 2 is consumed
			// with no action.
			case 1:
				if (this.wallpaperEnabled)
					checkStoragePermission();
				bool = true;
				break;
			case 2:
				bool = true;
				break;
			case 3:
				if(shareEnabled){
					Intent localIntent = createShareIntent(i);
					if (localIntent != null)
						startActivity(localIntent);
				}
				bool = true;
			}
		}
		return bool;
	}

	public void onCreate(Bundle paramBundle)
	{
		super.onCreate(paramBundle);
		setToolbarTitle(R.string.Gallery194639_activity_title);
		boolean bool;
		// Uses the same "CaptionState" key as onSaveInstanceState. It defaults to shown.
		if (paramBundle != null)
			bool = paramBundle.getBoolean("CaptionState", true);
		else
			bool = this.captionsDefault;
		this.captionsVisible = bool;
		this.adManager = ImageCache.getInstance(this);
		// Registered here and unregistered in onDestroy. Keep the two calls paired.
		registerReceiver(this.wallpaperReceiver, new IntentFilter("android.intent.action.WALLPAPER_CHANGED"));
		this.pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
		this.viewPager = ((PhotoViewPager)findViewById(R.id.pager));
		// Unit 1 is dip, so the 16 dp margin is 32 px at density 2.0.
		this.viewPager.setPageMargin((int)TypedValue.applyDimension(1, 16.0F, getResources().getDisplayMetrics()));
		this.viewPager.setAdapter(this.pagerAdapter);
		this.viewPager.setOnPageChangeListener(this);
		int i;
		if (this.useIntentIndex)
		{
			Bundle localBundle = getIntent().getExtras();
			i = -1;
			if (localBundle != null)
				i = localBundle.getInt("index_position", -1);
			// -1 means the extra is absent, and the pager then stays on the first page.
			if (i != -1)
				this.viewPager.setCurrentItem(i, false);
		}
		AdBannerLoader.load(this, (LinearLayout)findViewById(R.id.contentAdLayout), Ads.Position.CONTENT);
	}

	public void onCreateContextMenu(ContextMenu paramContextMenu, View paramView, ContextMenu.ContextMenuInfo paramContextMenuInfo)
	{
		super.onCreateContextMenu(paramContextMenu, paramView, paramContextMenuInfo);
		paramContextMenu.setHeaderTitle(R.string.photo_context_menu_title);
		// Only the wallpaper item depends on wallpaperEnabled. The share item is added whenever
		// sharing is on.
		if (this.wallpaperEnabled)
			paramContextMenu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
			if(shareEnabled){
				paramContextMenu.add(3, 0, 0, R.string.photo_context_menu_share);
			}
	}

	public boolean onCreateOptionsMenu(Menu paramMenu)
	{
		getMenuInflater().inflate(R.menu.photo_viewer_options_menu, paramMenu);
		if (paramMenu != null)
		{
			if (!this.captionsDefault)
				paramMenu.removeItem(R.id.captions);
			if (!this.wallpaperEnabled)
				paramMenu.removeItem(R.id.set_as_wallpaper);
		}
		if(shareEnabled){
			MenuItem localMenuItem = paramMenu.add(0, R.id.share, 0, R.string.options_menu_share);
			if (localMenuItem != null)
			{
				// 2 always shows the item in the action bar.
				localMenuItem.setShowAsAction(2);
				if(localMenuItem!=null){
					localMenuItem.setShowAsAction(2);
					localMenuItem.setIcon(R.drawable.ic_share_black_24dp);
				}
			}
		}
		return super.onCreateOptionsMenu(paramMenu);
	}

	public void onDelayedAdLoad()
	{
		super.onDelayedAdLoad();
		AdBannerLoader.load(this, (LinearLayout)findViewById(R.id.contentAdLayout), Ads.Position.CONTENT);
	}

	public void onDestroy()
	{
		super.onDestroy();
		unregisterReceiver(this.wallpaperReceiver);
	}

	public boolean onOptionsItemSelected(MenuItem paramMenuItem)
	{
		boolean bool;
		switch (paramMenuItem.getItemId())
		{
		default:
			bool = super.onOptionsItemSelected(paramMenuItem);
			break;
		case R.id.share:
			startActivity(createShareIntent(this.viewPager.getCurrentItem()));
			bool = true;
			break;
		case R.id.set_as_wallpaper:
			checkStoragePermission();
			bool = true;
			break;
		case R.id.captions:
			// The current page is refreshed with the true flag. Every other page still reachable
			// through a weak reference is updated with false, and pages that are destroyed or
			// collected are skipped.
			this.captionsVisible = !this.captionsVisible;
			int i = this.viewPager.getCurrentItem();
			refreshFragment(i, this.captionsVisible, true);
			for (int j = 0; j < this.pagerAdapter.getCount(); j++)
			{
				Fragment localFragment = null;
				WeakReference<Fragment> localWeakReference = this.pagerAdapter.fragmentRefs.get(j);
				if (localWeakReference != null)
					localFragment = localWeakReference.get();
				PhotoViewerFragment localPhotoViewerFragment = (PhotoViewerFragment)localFragment;
				if ((j != i) && (localPhotoViewerFragment != null))
					localPhotoViewerFragment.setCaptionVisible(this.captionsVisible, false);
			}
			bool = true;
		}
		return bool;
	}

	protected void onPause()
	{
		super.onPause();
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
		switch(requestCode){
			case 2:
				// An empty result array is treated as a denial.
				if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
				{
					setAsWallpaper(viewPager.getCurrentItem());
				}
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	protected void onRestoreInstanceState(Bundle paramBundle)
	{
		if (paramBundle != null)
			this.captionsVisible = paramBundle.getBoolean("CaptionState", true);
		super.onRestoreInstanceState(paramBundle);
	}

	protected void onResume()
	{
		super.onResume();
	}

	public void onSaveInstanceState(Bundle paramBundle)
	{
		super.onSaveInstanceState(paramBundle);
		if (paramBundle != null)
			paramBundle.putBoolean("CaptionState", this.captionsVisible);
	}

	protected void onStart()
	{
		super.onStart();
	}

	protected void onStop()
	{
		super.onStop();
	}

	protected void setContentView()
	{
		setContentView(R.layout.photo_main);
	}
}
