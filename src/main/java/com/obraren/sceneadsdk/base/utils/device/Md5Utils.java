package com.obraren.sceneadsdk.base.utils.device;

import com.obraren.step_obraren.StringDecoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;

/**
 * MD5加密工具类
 */
public class Md5Utils {
    //用来将字节转换成 16 进制表示的字符
    private static final String hexDigits[] = {StringDecoder.decode("CQ=="), StringDecoder.decode("CA=="),
            StringDecoder.decode("Cw=="), StringDecoder.decode("Cg=="),
            StringDecoder.decode("DQ=="), StringDecoder.decode("DA=="),
            StringDecoder.decode("Dw=="), StringDecoder.decode("Dg=="),
            StringDecoder.decode("AQ=="), StringDecoder.decode("AA=="),
            StringDecoder.decode("WA=="), StringDecoder.decode("Ww=="),
            StringDecoder.decode("Wg=="), StringDecoder.decode("XQ=="),
            StringDecoder.decode("XA=="), StringDecoder.decode("Xw==")};

    /**
     * @param strSrc (String)需要加密的源信息
     * @return <b>function:</b>对字符串strSrc进行MD5加密
     */
    public static String MD5Encode(String strSrc) {
        String resultString = null;
        try {
            resultString = new String(strSrc);
            MessageDigest md = MessageDigest.getInstance(StringDecoder.decode("dHwD"));
            resultString = byteArrayToHexString(md.digest(resultString.getBytes()));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return resultString;
    }

    /**
     * <b>function:</b>将字节数组转成16位进制字符串
     *
     * @return (String)16位进制字符串
     */
    public static String byteArrayToHexString(byte[] b) {
        StringBuffer resultSb = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            resultSb.append(byteToHexString(b[i]));
        }
        return resultSb.toString();
    }

    /**
     * <b>function:</b>将Byte转16位进制表示
     *
     * @param b byte类型数据
     * @return (String) 该字节数据的16进制表示
     */
    private static String byteToHexString(byte b) {
        int n = b;
        if (n < 0) {
            n = 256 + n;
        }
        int d1 = n / 16;
        int d2 = n % 16;
        return hexDigits[d1] + hexDigits[d2];
    }


    /**
     * <b>function:</b>计算文件的MD5码
     *
     * @return (String) 该文件的MD5码
     */
    public static String getMd5ByFile(File file) {
        String value = null;
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            MappedByteBuffer byteBuffer = in.getChannel()
                    .map(FileChannel.MapMode.READ_ONLY, 0, file.length());
            MessageDigest md5 = MessageDigest.getInstance(StringDecoder.decode("dHwD"));
            md5.update(byteBuffer);
            BigInteger bi = new BigInteger(1, md5.digest());
            value = String.format("%032x", bi);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != in) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return value;
    }
}
