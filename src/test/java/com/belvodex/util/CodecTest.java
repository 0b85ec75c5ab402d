package com.belvodex.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CodecTest {
	private static final String ABC_MD5 = "900150983cd24fb0d6963f7d28e17f72";

	private static File file(String content) throws Exception {
		File file = File.createTempFile("codec", ".bin");
		Files.write(file.toPath(), content.getBytes());
		return file;
	}

	@Test
	public void codecsEncodeDigestAndLog() throws Exception {
		assertEquals("aGVsbG8=", Base64Codec.encode("hello".getBytes()));
		assertArrayEquals("hello".getBytes(), Base64Codec.decode("aGVsbG8="));
		assertEquals(ABC_MD5, Md5Util.md5String("abc"));
		assertEquals(ABC_MD5, Md5Util.md5Hex("abc".getBytes()));
		File abc = file("abc");
		assertEquals(ABC_MD5, Md5Util.md5OfFile(abc.getPath()));
		assertEquals(ABC_MD5, Md5Util.md5OfFile(abc));
		Logger.log(42);
		assertEquals("42", ShadowLog.getLogsForTag("ACMEPLAY").get(0).msg);
	}

	@Test
	public void base64RoundTripsEveryPaddingAndHighBytes() {
		byte[] high = {(byte) 0xff, (byte) 0xfe, (byte) 0x80, 0x7f};
		String[][] known = {{"", ""}, {"f", "Zg=="}, {"fo", "Zm8="}, {"foo", "Zm9v"}, {"foobar", "Zm9vYmFy"}};
		for (String[] pair : known) {
			assertEquals(pair[1], Base64Codec.encode(pair[0].getBytes()));
			assertArrayEquals(pair[0].getBytes(), Base64Codec.decode(pair[1]));
		}
		assertEquals("//6Afw==", Base64Codec.encode(high));
		assertArrayEquals(high, Base64Codec.decode(" //6A\r\nfw== "));
		assertNull(Base64Codec.encode(null));
	}

	@Test
	public void base64RefusesBadInput() {
		assertNull(Base64Codec.decode("Zm9"));
		assertNull(Base64Codec.decode("Zm!v"));
		assertNull(Base64Codec.decode("Zm9v!m9v"));
		assertNull(Base64Codec.decode("Zh=="));
		assertNull(Base64Codec.decode("Zm9="));
		assertNull(Base64Codec.decode("Zm=v"));
	}

	@Test
	public void md5OfFileKeepsLeadingZerosAndRefusesWhatItCannotRead() throws Exception {
		File apk = file("apk12");
		assertEquals("0b901183a4eda1f5a91ac32078d6af4e", Md5Util.md5OfFile(apk));
		assertEquals(Md5Util.md5Hex("apk12".getBytes()), Md5Util.md5OfFile(apk.getPath()));
		assertEquals("", Md5Util.md5OfFile(file("").getPath()));
		assertEquals("", Md5Util.md5OfFile("/no/such/file"));
		assertNull(Md5Util.md5OfFile(apk.getParentFile()));
		assertEquals("", Md5Util.md5String(""));
	}

	@Test
	public void md5OfFileLeavesTheFileClosed() throws Exception {
		File abc = file("abc");
		Md5Util.md5OfFile(abc.getPath());
		for (File fd : new File("/proc/self/fd").listFiles()) {
			assertNotEquals(abc.getCanonicalPath(), fd.getCanonicalPath());
		}
	}
}
