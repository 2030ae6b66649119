/*
 * Shows the photos of one gallery in a swipeable pager and lets the user toggle captions, share
 * the current photo or set it as wallpaper. Photo file names, titles and captions come from three
 * string arrays indexed by pager position. PhotoPagerAdapter builds a PhotoViewerFragment for each
 * position and keeps weak references to the fragments, so caption changes can reach pages that are
 * alive. Setting a wallpaper always starts in checkStoragePermission, which either calls
 * setAsWallpaper at once or requests the storage permission and continues in
 * onRequestPermissionsResult. A receiver registered in onCreate and unregistered in onDestroy
 * shows a toast when a wallpaper change follows a direct WallpaperManager call. Caption visibility
 * survives recreation under the "CaptionState" key.
 */
package com.mivorio.dev795653.app930867;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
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
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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
	/**
	 * Keeps one page per entry of the photo files array. FragmentStatePagerAdapter destroys
	 * off-screen fragments, so fragmentRefs holds weak references that never keep a destroyed page
	 * alive.
	 */
	public class PhotoPagerAdapter extends FragmentStatePagerAdapter
	{
		/**
		 * Maps each pager position to the fragment last instantiated there. Destroyed positions
		 * keep their entry with a cleared reference, so callers must check both the entry and
		 * get() for null, as the caption loop in onOptionsItemSelected does.
		 */
		Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

		public PhotoPagerAdapter(FragmentManager fragmentManager)
		{
			super(fragmentManager);
		}

		public void destroyItem(ViewGroup container, int position, Object object)
		{
			super.destroyItem(container, position, object);
			// The reference is cleared but left in the map, so the captions loop skips this
			// position.
			WeakReference<Fragment> fragmentRef = this.fragmentRefs.get(position);
			if (fragmentRef != null)
				fragmentRef.clear();
		}

		public int getCount()
		{
			// The titles and captions arrays are read at the same positions in getItem, so they
			// must have at least this many entries.
			return Gallery194639_Content.this.getResources().getStringArray(R.array.Gallery194639_photo_files).length;
		}

		public Fragment getItem(int position)
		{
			Fragment fragment = null;
			Resources resources=Gallery194639_Content.this.getResources();
			if (resources != null)
			{
				// The three arrays are parallel: position 2 combines photoFiles[2], photoTitles[2]
				// and photoCaptions[2], with the asset folder prefixed to the file name.
				String[] photoFiles = Gallery194639_Content.this.getResources().getStringArray(R.array.Gallery194639_photo_files);
				String[] photoTitles = Gallery194639_Content.this.getResources().getStringArray(R.array.Gallery194639_photo_titles);
				String[] photoCaptions = Gallery194639_Content.this.getResources().getStringArray(R.array.Gallery194639_photo_captions);
				if ((photoFiles != null) && (photoTitles != null) && (photoCaptions != null))
					fragment = PhotoViewerFragment.newInstance("Gallery194639/gallery_930867_795653_194639/" + photoFiles[position], photoTitles[position], photoCaptions[position], Gallery194639_Content.this.captionsVisible, Gallery194639_Content.this.imageCache);
			}
			return fragment;
		}

		public Object instantiateItem(ViewGroup container, int position)
		{
			// The base class returns the fragment already attached at this position or builds one
			// through getItem. refreshFragment uses this call to fetch a page's fragment.
			Object item = super.instantiateItem(container, position);
			if (item != null)
			{
				WeakReference<Fragment> fragmentRef = this.fragmentRefs.get(position);
				if (fragmentRef != null)
					fragmentRef.clear();
				// Any older reference for the position is cleared and replaced, so the map holds
				// at most one reference per position.
				this.fragmentRefs.put(position, new WeakReference<>((Fragment) item));
			}
			return item;
		}
	}

	/**
	 * Handles WALLPAPER_CHANGED broadcasts. wallpaperPending is set only around the direct
	 * WallpaperManager.setStream calls in setAsWallpaper, so the toast appears only for changes
	 * made there.
	 */
	private final class WallpaperSetReceiver extends BroadcastReceiver
	{
		private WallpaperSetReceiver()
		{
		}

		public final void onReceive(Context context, Intent intent)
		{
			if (Gallery194639_Content.this.wallpaperPending)
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
			// Reset on every broadcast, so a later wallpaper change from elsewhere shows no toast.
			Gallery194639_Content.this.wallpaperPending = false;
		}
	}

	/**
	 * Static and shared by every instance. isParentReachable uses it to test for the "material"
	 * theme.
	 */
	private static MivorioActivity.ThemeChecker parentChecker = new MivorioActivity.ThemeChecker();
	private ImageCache imageCache = null;
	/**
	 * Sets the starting caption state. When false, onCreateOptionsMenu also removes the captions
	 * item.
	 */
	private boolean captionsDefault = true;
	/**
	 * Holds the current caption toggle. onCreate and onRestoreInstanceState overwrite it from
	 * saved state.
	 */
	private boolean captionsVisible = this.captionsDefault;
	/**
	 * Set to 2 in checkStoragePermission, matching the case 2 that onRequestPermissionsResult
	 * handles.
	 */
	private int permissionRequestCode;
	PhotoPagerAdapter pagerAdapter;
	private boolean shareEnabled = true;
	int startPosition = -1;
	/**
	 * When true, onCreate opens the pager at the "index_position" intent extra.
	 */
	private boolean useIntentIndex = true;
	PhotoViewPager viewPager;
	/**
	 * False on devices that DeviceCheck reports as wallpaper-restricted. It hides both wallpaper
	 * menu items and makes setAsWallpaper do nothing.
	 */
	private boolean wallpaperEnabled = !DeviceCheck.isWallpaperRestricted();
	/**
	 * True from just before a direct setStream call until the next WALLPAPER_CHANGED broadcast or
	 * a failure.
	 */
	private boolean wallpaperPending = false;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();

	/**
	 * Copies the photo asset to a public Pictures subfolder under a unique name and returns the
	 * file Uri of the copy. Returns null when no target path can be built. A failed copy is
	 * logged and any partial copy deleted.
	 */
	private Uri exportImage(int position, boolean isWallpaper)
	{
		Uri uri = null;
		String assetPath = getPhotoPath(position);
		File copyFile = null;
		// getPhotoPath returns an empty string for an out-of-range position or an empty entry, and
		// that case skips the export.
		if (assetPath != "")
		{
			uri = Uri.parse(assetPath);
			if (uri != null)
			{
				String fileName = uri.getLastPathSegment();
				// The extension keeps its dot, so "a.b.png" gives ".png".
				String extension = fileName.substring(fileName.lastIndexOf("."));
				String fileBase = null;
				if (isWallpaper)
				{
					if ((fileName != null) && (!"".equals(fileName)))
					{
						extension = fileName.substring(fileName.lastIndexOf("."));
						// Wallpaper exports share the base name "wallpaper". uniqueFileUri then
						// numbers repeated exports as wallpaper.png, wallpaper1.png and so on.
						fileBase = "wallpaper";
					}
					if (fileBase == null)
					{
						fileBase = "wallpaper";
						extension = ".jpg";
					}
				}
				else
				{
					if ((fileName == null) || ("".equals(fileName)))
					{
						fileBase = "image";
						extension = ".jpg";
					}
					if (fileBase == null)
					{
						fileBase = fileName;
					}
				}
				File exportDir;
				// FROYO and later use the public Pictures directory API. Earlier versions build
				// the same Pictures subfolder by hand from the external storage root.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
					exportDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Manchester United Wallpaper HD");
				else
					exportDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Manchester United Wallpaper HD");
				if (!exportDir.exists())
					exportDir.mkdirs();
				String exportPath = exportDir.getAbsolutePath();
				if (exportPath != null)
					exportPath = uniqueFileUri(exportPath, fileBase, extension);
				if (exportPath != null)
				{
					uri = Uri.parse(exportPath);
					if (uri != null)
						copyFile = new File(uri.getPath());
					if (copyFile != null)
					{
						try
						{
							copyAsset(getResources().getAssets().openFd(assetPath), copyFile);
							// The scan request lets MediaStore index the copy. setAsWallpaper
							// looks the file up there and inserts a row itself if none is found
							// yet.
							sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
						}
						catch (IOException e)
						{
							e.printStackTrace();
							// The partial copy is deleted and the Uri is still returned. In
							// setAsWallpaper the file then no longer exists, so the failure toast
							// is shown.
							copyFile.delete();
						}
						return uri;
					}
				}
				else
					uri = null;
			}
		}
		return uri;
	}

	private static String uniqueFileUri(String path, String fileBase, String extension)
	{
		int index = 0;
		String filename = fileBase + extension;
		for (File file = new File(path, filename); file.exists(); file = new File(path, filename))
		{
			index++;
			filename = fileBase + index + extension;
		}
		return "file://" + path + File.separator + filename;
	}

	/**
	 * Every wallpaper action passes through here. With the permission granted, it sets the
	 * wallpaper at once. Otherwise it shows a rationale dialog whose OK button requests the
	 * permission, or requests it directly, and the result arrives in onRequestPermissionsResult
	 * under code 2.
	 */
	private void checkStoragePermission()
	{
		this.permissionRequestCode = 2;
		if (ContextCompat.checkSelfPermission(this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(this,
					Manifest.permission.WRITE_EXTERNAL_STORAGE))
			{
				String msg = getString(R.string.file_save_permission_request);
				DialogInterface.OnClickListener listener=new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which)
						{
							// The same listener is attached to both buttons.
							case DialogInterface.BUTTON_POSITIVE:
								ActivityCompat.requestPermissions(Gallery194639_Content.this,new String[] {
												Manifest.permission.WRITE_EXTERNAL_STORAGE},
										permissionRequestCode);
								break;
							case DialogInterface.BUTTON_NEGATIVE:
								break;
							default:
								break;
						}
					}
				};
				// Cancel only closes the dialog, so no permission request is made.
				new AlertDialog.Builder(this).setMessage(msg).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
			} else {
				// The literal 2 equals permissionRequestCode set above, so both request paths
				// reach the same case in onRequestPermissionsResult.
				ActivityCompat.requestPermissions(Gallery194639_Content.this,new String[] {
								Manifest.permission.WRITE_EXTERNAL_STORAGE},
						2);
			}
		}else{
				// The permission is already granted, so the wallpaper is set for the page
				// currently shown.
				this.setAsWallpaper(viewPager.getCurrentItem());
		}
	}

	private void refreshFragment(int index, boolean visible, boolean animate)
	{
		// Indices out of range are ignored, such as position + 1 from onPageScrolled on the last
		// page.
		if ((index >= 0) && (index < this.pagerAdapter.getCount()))
		{
			// Returns the attached fragment or builds it, so the caption state is applied even to
			// a page that has just been created.
			PhotoViewerFragment fragment = (PhotoViewerFragment)this.pagerAdapter.instantiateItem(this.viewPager, index);
			if (fragment != null)
				fragment.setCaptionVisible(visible, animate);
		}
	}

	/**
	 * Streams the asset into the file in 8 KB chunks. A 20,000-byte asset might be read as 8192,
	 * 8192 and 3616 bytes before -1. Read errors are logged and rethrown so exportImage can delete
	 * the partial file, and the finally block closes both streams.
	 */
	private static void copyAsset(AssetFileDescriptor sourceFd, File destinationFile)
			throws IOException
	{
		InputStream in = null;
		OutputStream out = null;
		try
		{
			byte[] buffer = new byte[8192];
			in = new BufferedInputStream(sourceFd.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(destinationFile));
			while (true)
			{
				// read returns -1 at end of stream. Only n bytes are written because the last read
				// may fill part of the buffer.
				int n = in.read(buffer);
				if (n == -1)
					break;
				out.write(buffer, 0, n);
			}
			return;
		}
		catch (IOException e)
		{
			e.printStackTrace();
			throw e;
		}
		finally
		{
			try
			{
				if (in != null)
					in.close();
				if (out != null)
					out.close();
			}
			catch (IOException e2)
			{
				e2.printStackTrace();
				throw e2;
			}
		}
	}

	/**
	 * Returns a chooser around an ACTION_SEND intent, or null when sharing is off or the position
	 * has no photo. The stream Uri is the app's FileAssetProvider authority followed by the asset
	 * path, so the asset is shared without being copied to storage.
	 */
	private Intent createShareIntent(int currentItem)
	{
		Intent shareIntent = null;

		if(shareEnabled){
			if (shareEnabled)
			{
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("image/jpeg");
				String assetPath = getPhotoPath(currentItem);
				if (assetPath != "")
					intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://" + "com.mivorio.dev795653.app930867.provider.FileAssetProvider" + "/" + assetPath));
				else
					intent = shareIntent;
				shareIntent = intent;
			}
			if (shareIntent != null)
				shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
		}
		return shareIntent;
	}

	private String getPhotoPath(int position)
	{
		// Returns the folder-prefixed asset path, or an empty string when the position is outside
		// the array or its entry is empty. With 10 files, position 10 gives "". Callers test for
		// the empty string before using the result.
		String[] photoFiles = getResources().getStringArray(R.array.Gallery194639_photo_files);
		if ((position >= 0) && (position < photoFiles.length) && (!"".equals(photoFiles[position])))
			return "Gallery194639/gallery_930867_795653_194639/" + photoFiles[position];
		return "";
	}

	/**
	 * Does nothing when wallpaperEnabled is false. Otherwise it takes one of two routes: export
	 * the photo and offer a "set as" chooser, or write the asset directly through
	 * WallpaperManager.
	 */
	private void setAsWallpaper(int currentItem)
	{
		if(wallpaperEnabled){
			// The chooser route applies from GINGERBREAD on, or whenever WallpaperHelper prefers a
			// chooser. Otherwise the else branch sets the wallpaper directly.
			if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.GINGERBREAD||WallpaperHelper.isChooserPreferred()){
				if(wallpaperEnabled){
					String assetPath = getPhotoPath(currentItem);
					if (assetPath != "")
					{
						// wallpaperEnabled is true here, so the export is named wallpaper plus a
						// number and the photo's extension.
						Uri uri=exportImage(currentItem, wallpaperEnabled);
						File exportedPhoto = new File(uri.getPath());
						String exportPath = exportedPhoto.getAbsolutePath();
						uri=null;
						// Looks up the MediaStore row whose _data column equals the exported path,
						// because the scan started in exportImage may not have finished yet.
						Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.ImageColumns._ID }, "_data=? ", new String[] { exportPath }, null);
						if ((cursor != null) && (cursor.moveToFirst()))
						{
							int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
							// Builds a content Uri from the row id: id 42 gives the external
							// images Uri with "/42" appended.
							uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
						}
						else if (exportedPhoto.exists())
						{
							ContentValues values = new ContentValues();
							values.put(MediaStore.Images.Media.DATA, exportPath);
							// No row exists yet but the file does, so a row is inserted with only
							// its path to obtain a content Uri.
							uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
						}
						if (cursor != null)
							cursor.close();
						if (uri != null)
						{
							// ACTION_ATTACH_DATA with an image type lists apps that can use the
							// image, such as wallpaper setters. The grant flags let the chosen app
							// open the MediaStore Uri.
							Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
							intent.setDataAndType(uri, "image/*");
							intent.putExtra("mimeType", "image/*");
							intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
							Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
							chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							getActivityTitleForAnalytics();
							try
							{
								startActivity(chooser);
							}
							catch(ActivityNotFoundException e){
								// Reached when no activity can handle the chooser.
								// WallpaperHelper's alternative is tried first, and only without
								// one is the asset written directly.
								if(WallpaperHelper.hasAlternative()){
									WallpaperHelper.showAlternative(this);
								}
								else{
									try{
										if (assetPath != "")
											try
											{
												// Set before setStream so the WALLPAPER_CHANGED
												// broadcast produces the success toast. It is reset
												// on failure so no toast appears.
												wallpaperPending=true;
												//開啟檔案
												InputStream stream = getResources().getAssets().open(assetPath);
												try
												{
													WallpaperManager.getInstance(this)
															.setStream(stream);
												}
												finally
												{
													stream.close();
												}
												getActivityTitleForAnalytics();
											}
											catch (IOException e2)
											{
												wallpaperPending=false;
												Toast.makeText(this, R.string.failed_to_set_wallpaper,
														Toast.LENGTH_LONG).show();
											}
									}
									catch(NullPointerException npe){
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
				// Older devices without a chooser preference skip the export and write the asset
				// stream straight to WallpaperManager.
				if (wallpaperEnabled)
				{
					String assetPath = getPhotoPath(currentItem);
					if (assetPath != "")
					{
						try
						{
							this.wallpaperPending = true;
							InputStream inputStream = getResources().getAssets().open(assetPath);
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
						catch (IOException e)
						{
							this.wallpaperPending = false;
							Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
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
		// Swaps the two unpinned detail styles for their pinned counterparts. Any other style is
		// returned unchanged.
		int result=super.getDetailOverridesResId();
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
	public void onPageScrollStateChanged(int state)
	{
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
		// Refreshes the captions of the page at position and of the page after it.
		refreshFragment(position, this.captionsVisible, false);
		// The following page is refreshed too, because it is partly visible during the scroll.
		refreshFragment(position + 1, this.captionsVisible, false);
	}

	@Override
	public void onPageSelected(int position)
	{
		this.viewPager.activeView = null;
		// Applied without animation, so a newly selected page just shows the current caption
		// state.
		refreshFragment(position, this.captionsVisible, false);
	}

	public boolean onContextItemSelected(MenuItem item)
	{
		int position = this.viewPager.getCurrentItem();
		boolean handled;
		// With no current item, the menu item is left to the superclass.
		if (position == -1)
			handled = super.onContextItemSelected(item);
		else
		{
			// The group ids match those added in onCreateContextMenu: 1 is wallpaper and 3 is
			// share. Group 2 is consumed with no action, and other groups go to the superclass.
			switch (item.getGroupId())
			{
			default:
				handled = super.onContextItemSelected(item);
				break;
			case 1:
				if (this.wallpaperEnabled)
					checkStoragePermission();
				handled = true;
				break;
			case 2:
				handled = true;
				break;
			case 3:
				if(shareEnabled){
					Intent shareIntent = createShareIntent(position);
					if (shareIntent != null)
						startActivity(shareIntent);
				}
				handled = true;
			}
		}
		return handled;
	}

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setToolbarTitle(R.string.Gallery194639_activity_title);
		// Caption state is restored before the adapter exists, so the first pages built in getItem
		// get the right state. When the key is missing, captions are shown.
		if (savedInstanceState != null)
			this.captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		else
			this.captionsVisible = this.captionsDefault;
		this.imageCache = ImageCache.getInstance(this);
		// Paired with unregisterReceiver in onDestroy, so the receiver is active for the
		// activity's whole lifetime.
		registerReceiver(this.wallpaperReceiver, new IntentFilter("android.intent.action.WALLPAPER_CHANGED"));
		this.pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
		this.viewPager = findViewById(R.id.pager);
		// The 16 dp margin is 32 px at density 2.0.
		this.viewPager.setPageMargin((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0F, getResources().getDisplayMetrics()));
		this.viewPager.setAdapter(this.pagerAdapter);
		this.viewPager.setOnPageChangeListener(this);
		int position;
		if (this.useIntentIndex)
		{
			Bundle extras = getIntent().getExtras();
			// -1 means no index was passed, so the pager stays at its first page.
			position = -1;
			if (extras != null)
				position = extras.getInt("index_position", -1);
			if (position != -1)
				this.viewPager.setCurrentItem(position, false);
		}
		AdBannerLoader.load(this, findViewById(R.id.contentAdLayout), Ads.Position.CONTENT);
	}

	public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, view, menuInfo);
		menu.setHeaderTitle(R.string.photo_context_menu_title);
		// Both items use item id 0 and are told apart only by group id. The share item depends
		// only on shareEnabled.
		if (this.wallpaperEnabled)
			menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
			if(shareEnabled){
				menu.add(3, 0, 0, R.string.photo_context_menu_share);
			}
	}

	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
		if (menu != null)
		{
			// The captions and wallpaper items come from the inflated menu and are removed when
			// their feature is off.
			if (!this.captionsDefault)
				menu.removeItem(R.id.captions);
			if (!this.wallpaperEnabled)
				menu.removeItem(R.id.set_as_wallpaper);
		}
		if(shareEnabled){
			// The share item is added in code under R.id.share, so onOptionsItemSelected handles
			// it like an inflated item. It is always shown on the action bar.
			MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
			if (shareItem != null)
			{
				shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				if(shareItem!=null){
					shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
					shareItem.setIcon(R.drawable.ic_share_black_24dp);
				}
			}
		}
		return super.onCreateOptionsMenu(menu);
	}

	public void onDelayedAdLoad()
	{
		super.onDelayedAdLoad();
		AdBannerLoader.load(this, findViewById(R.id.contentAdLayout), Ads.Position.CONTENT);
	}

	public void onDestroy()
	{
		super.onDestroy();
		unregisterReceiver(this.wallpaperReceiver);
	}

	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean handled;
		switch (item.getItemId())
		{
		default:
			handled = super.onOptionsItemSelected(item);
			break;
		case R.id.share:
			startActivity(createShareIntent(this.viewPager.getCurrentItem()));
			handled = true;
			break;
		case R.id.set_as_wallpaper:
			checkStoragePermission();
			handled = true;
			break;
		case R.id.captions:
			// Flips the toggle and animates only the visible page. Other live pages change without
			// animation through their weak references. Pages with no live fragment pick up the new
			// state when getItem or refreshFragment next builds them.
			this.captionsVisible = !this.captionsVisible;
			int currentItem = this.viewPager.getCurrentItem();
			refreshFragment(currentItem, this.captionsVisible, true);
			for (int j = 0; j < this.pagerAdapter.getCount(); j++)
			{
				Fragment fragment = null;
				WeakReference<Fragment> fragmentRef = this.pagerAdapter.fragmentRefs.get(j);
				if (fragmentRef != null)
					fragment = fragmentRef.get();
				PhotoViewerFragment viewerFragment = (PhotoViewerFragment)fragment;
				if ((j != currentItem) && (viewerFragment != null))
					viewerFragment.setCaptionVisible(this.captionsVisible, false);
			}
			handled = true;
		}
		return handled;
	}

	protected void onPause()
	{
		super.onPause();
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
		switch(requestCode){
			case 2:
				// Sets the wallpaper only when the first result is a grant. A denial or an empty
				// result does nothing.
				if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
				{
					setAsWallpaper(viewPager.getCurrentItem());
				}
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		// Restores the toggle before super, with captions shown when the key is missing.
		if (savedInstanceState != null)
			this.captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		super.onRestoreInstanceState(savedInstanceState);
	}

	protected void onResume()
	{
		super.onResume();
	}

	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Saved under the same key that onCreate and onRestoreInstanceState read.
		if (outState != null)
			outState.putBoolean("CaptionState", this.captionsVisible);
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
