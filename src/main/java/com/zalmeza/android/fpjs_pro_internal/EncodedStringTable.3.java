package com.zalmeza.android.fpjs_pro_internal;
import java.util.Map;

public final class EncodedStringTable implements DeviceInfoSource {

	private static byte[] fallbackBytes;
	private static int fallbackTableKey;

	private static byte[] encodedBytes;
	private static int encodedTableKey;

	private static long dispatchKey;

	@Override
	public final HttpMethod getHttpMethod() {
		Object[] args = {this};
		int first = OpaqueInts.next();
		int second = OpaqueInts.next();
		int third = OpaqueInts.next();
		return (HttpMethod) dispatch(args, second, 375813964, OpaqueInts.next(), third, first, -375813963);
	}

	@Override
	public final Map<String, Object> toFields(CertificateChain buildFields) {
		Object[] args = {this, buildFields};
		int first = OpaqueInts.next();
		int second = OpaqueInts.next();
		int third = OpaqueInts.next();
		return (Map<String, Object>) dispatch(args, second, -567091021, OpaqueInts.next(), third, first, 567091021);
	}

	@Override
	public final String getName() {
		Object[] args = {this};
		int first = OpaqueInts.next();
		int second = OpaqueInts.next();
		int third = OpaqueInts.next();
		return (String) dispatch(args, second, -2141917830, OpaqueInts.next(), third, first, 2141917832);
	}

	// Decodes a string from encodedBytes, each char derived from the running key minus the next table byte.
	private static String decodeString(short dispatchArg, byte length, int offset) {
		int currentKey = dispatchArg * 3 + 103;
		int readIndex = offset + 4;
		byte[] encoded = encodedBytes;
		int stringLength = length * 3 + 1;
		byte[] decoded = new byte[stringLength];
		int writeIndex = -1;
		int lastIndex = stringLength - 1;
		if (encoded == null) {
			currentKey = -currentKey + lastIndex;
			writeIndex = -1;
		}
		while (true) {
			writeIndex++;
			readIndex++;
			decoded[writeIndex] = (byte) currentKey;
			if (writeIndex == lastIndex) {
				return new String(decoded, 0);
			}
			currentKey = -encoded[readIndex] + currentKey;
		}
	}

	// Decodes a string from fallbackBytes and stores it in outputRef[0].
	private static void decodeStringInto(short offset, byte saltMix, byte xorKey, Object[] outputRef) {
		byte[] tableData = fallbackBytes;
		int decodedLength = 4 - xorKey * 3;
		int currentKey = offset + 99;
		int readIndex = 4 - saltMix * 3;
		byte[] decoded = new byte[decodedLength];
		int writeIndex;
		if (tableData == null) {
			currentKey = readIndex++ + -currentKey + 6;
			writeIndex = 0;
		} else {
			writeIndex = 0;
		}
		while (true) {
			int nextWriteIndex = writeIndex + 1;
			decoded[writeIndex] = (byte) currentKey;
			if (nextWriteIndex == decodedLength) {
				outputRef[0] = new String(decoded, 0);
				return;
			}
			byte currentByte = tableData[readIndex];
			readIndex++;
			currentKey = currentKey + -currentByte + 6;
			writeIndex = nextWriteIndex;
		}
	}

	static void initFallbackBytes() {
		fallbackBytes = new byte[]{};
		fallbackTableKey = 101;
	}

	static void initEncodedBytes() {
		encodedBytes = new byte[]{};
		encodedTableKey = 116;
	}

	// Throws any Throwable without declaring it as checked.
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
