/*
 * Holds the reply to a disk hard-lock test, which carries one byte of support flags per disk as
 * read from the stream. getSupportHardLock reduces these to the flags that every disk shares. The
 * static helpers test single bits of such a flag value.
 */
package rose.res.struct;

import java.io.IOException;
import java.util.Vector;

import rose.res.util.ResTools;

import rseIO.RseInputStream;
import rseIO.RseOutputStream;

/**
 * 测试选中磁盘是否支持HardLock机制.
 */
public class StructResTestDisk extends ResAbstractStruct {

	public final static int	HARD_LOCK_SUPPORT_NONE			= 0;
	public final static int	HARD_LOCK_SUPPORT_SCSI2 		= 1;
	public final static int HARD_LOCK_SUPPORT_SCSI3			= 2;
	public final static int HARD_LOCK_SUPPORT_SCSI3_NOLOCK	= 4;
	/**
	 * Sums to 7, setting every flag bit, so the bitwise AND in getSupportHardLock starts from the
	 * full set.
	 */
	public final static int HARD_LOCK_SUPPORT_BOTH  		= (HARD_LOCK_SUPPORT_SCSI2 + HARD_LOCK_SUPPORT_SCSI3 + HARD_LOCK_SUPPORT_SCSI3_NOLOCK);

	private int				 	diskCnt 		= 0; //磁盘数
	private Vector<Integer>	vecSupport 		= new Vector<Integer>(0,1);

	@Override
	public int sizeof(int osType, int srvVersion) {
		return 4;
	}

	/**
	 * 判断磁盘支持的锁的方式.
	 * @param support 返回的支持信息
	 * @return boolean 是否支持
	 */
	public static boolean isSupportScsi2(int support)
	{
		return (support & HARD_LOCK_SUPPORT_SCSI2) != 0;
	}

	public static boolean isSupportScsi3(int support)
	{
		return (support & HARD_LOCK_SUPPORT_SCSI3) != 0;
	}

	public int getSupportHardLock()
	{
		// With no disks the result stays NONE. For two disks reporting 3 and 1, 7 & 3 & 1 = 1,
		// which means SCSI2 only.
		int	support = HARD_LOCK_SUPPORT_NONE;

		if(diskCnt > 0)
		{
			// 全部支持
			support = HARD_LOCK_SUPPORT_BOTH;
			// 有一个不支持就是不支持
			for(int i = 0; i < diskCnt; i++)
			{
				support &= vecSupport.get(i);
			}
		}
		return support;
	}

	@Override
	public void readObject(RseInputStream in, int osType, int srvVersion)
			throws IOException {

		// readByte is signed, so a count above 127 comes out negative and the loop below adds no
		// entries.
		diskCnt = in.readByte();	// 磁盘数
		in.skipBytes(3);			// 字节对齐
		for(int i = 0; i < diskCnt; i++)
		{
			// Entries are appended without clearing the vector, and getSupportHardLock reads only
			// the first diskCnt of them.
			vecSupport.add(new Integer(in.readByte())); // 磁盘支持情况
		}
		in.skipBytes(ResTools.getPadCount(diskCnt));// 字节对齐
	}

	@Override
	public void writeObject(RseOutputStream out, int osType, int srvVersion)
			throws IOException {
		;
	}

}
