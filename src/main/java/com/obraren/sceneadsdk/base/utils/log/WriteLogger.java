package com.obraren.sceneadsdk.base.utils.log;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.obraren.sceneadsdk.base.services.IModuleSceneAdService;
import com.obraren.sceneadsdk.base.services.ModuleService;
import com.obraren.sceneadsdk.base.utils.FileUtil;
import com.obraren.step_obraren.StringDecoder;

import java.io.File;

/**
 * 本地写logcat工具
 */
public class WriteLogger {

	private static final long DEFAULT_LOG_FILE_SIZE = 1024 * 1024 * 256;// 默认的大小是256m
	private static final String DEFAULT_LOG_FILE_NAME = StringDecoder.decode("");

	private final String mFileName;

	/**
	 * 构造函数
	 *
	 * @param fileName 写入日志文件的名字
	 */
	WriteLogger(@Nullable String fileName) {
		if (TextUtils.isEmpty(fileName)) {
			mFileName = DEFAULT_LOG_FILE_NAME;
		} else {
			mFileName = fileName;
		}
	}

	/**
	 * 写文件
	 *
	 * @param content 日志内容
	 */
	public void writeContent(final String content) {
		ThreadUtils.executeByIo(new ThreadUtils.Task<Object>() {
			@Nullable
			@Override
			public Object doInBackground() {
				Context context = ModuleService.getService(IModuleSceneAdService.class).getApplication();
				if (context == null) {
					return null;
				}

				File externalFilesDir = context.getExternalFilesDir(StringDecoder.decode(""));
				File file = new File(externalFilesDir, mFileName);
				long mLogFileSize = FileUtil.getFileSize(file);
				// 超过大小则删除旧文件，重新写入
				if (file.exists() && mLogFileSize > DEFAULT_LOG_FILE_SIZE) {
					FileUtil.deleteFile(file.getPath());
				}

				FileIOUtils.writeFileFromString(file, content + "\n", true);
				return null;
			}

			@Override
			public void onSuccess(Object result) {

			}

			@Override
			public void onCancel() {

			}

			@Override
			public void onFail(Throwable t) {

			}
		});
	}
}
