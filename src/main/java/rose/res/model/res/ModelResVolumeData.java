/*
 * Converts volume resource settings between this Gson-exposed model and StructResVolumeData.
 * saveToStruct builds a fresh struct, wraps the disk group id string in a StructRsbGUID and each
 * mount point name in a StructMountPoint. It then attaches the struct to the resource as
 * RES_VOLUME private data. initFromStruct casts the resource's private data and passes it to
 * clone, which copies the values back into this model.
 */
package rose.res.model.res;

import com.google.gson.annotations.Expose;

import java.util.Vector;

import rose.res.struct.StructMountPoint;
import rose.res.struct.StructResBase;
import rose.res.struct.StructResBaseInfo;
import rose.res.struct.StructResVolumeData;
import rose.res.struct.StructRsbGUID;

public class ModelResVolumeData {


  /** 磁盘组 ID */
  @Expose
  private String diskGroupId = "";

  /** 自动磁盘修复*/
  @Expose
  private boolean isAutoFsChk = false;

  /** 动态磁盘错误阀值切换资源组 */
  @Expose
  private boolean isSwitchResGroup = true;

  /** 动态磁盘错误阀值时间 */
  @Expose
  private int volumeErrTime = 2;

  /** 时间类型 */
  @Expose
  private int volumeErrTimeType = StructResVolumeData.VOLUME_ERR_TIME_TYPE_MINUTE;

  /** 强制加载动态磁盘 */
  @Expose
  private boolean isForceLoadDynamicDisk = false;

  /** 挂载点列表*/
  @Expose
  private Vector<String> vecMountPointList = new Vector<>();

  public String getDiskGroupId() {
    return diskGroupId;
  }

  public void setDiskGroupId(String diskGroupId) {
    this.diskGroupId = diskGroupId;
  }

  /**
   * Byte overload: the value is widened to the int field, so it stores the same thing as the int
   * setter.
   */
  public void setVolumeErrTime(byte volumeErrTime) {
    this.volumeErrTime = volumeErrTime;
  }

  public Vector<String> getVecMountPointList() {
    return vecMountPointList;
  }

  public void setVecMountPointList(Vector<String> vecMountPointList) {
    this.vecMountPointList = vecMountPointList;
  }

  public boolean isAutoFsChk() {
    return isAutoFsChk;
  }

  public void setAutoFsChk(boolean isAutoFsChk) {
    this.isAutoFsChk = isAutoFsChk;
  }

  public boolean isSwitchResGroup() {
    return isSwitchResGroup;
  }

  public void setSwitchResGroup(boolean isSwitchResGroup) {
    this.isSwitchResGroup = isSwitchResGroup;
  }

  public int getVolumeErrTime() {
    return volumeErrTime;
  }

  public void setVolumeErrTime(int volumeErrTime) {
    this.volumeErrTime = volumeErrTime;
  }

  public int getVolumeErrTimeType() {
    return volumeErrTimeType;
  }

  public void setVolumeErrTimeType(int volumeErrTimeType) {
    this.volumeErrTimeType = volumeErrTimeType;
  }

  public boolean isForceLoadDynamicDisk() {
    return isForceLoadDynamicDisk;
  }

  public void setForceLoadDynamicDisk(boolean isForceLoadDynamicDisk) {
    this.isForceLoadDynamicDisk = isForceLoadDynamicDisk;
  }

  public void saveToStruct(StructResBase resource) {
    StructResVolumeData volumeData = new StructResVolumeData();
    StructRsbGUID diskGoupId = new StructRsbGUID();
    diskGoupId.setGuidString(getDiskGroupId());

    volumeData.setDiskGroupId(diskGoupId);
    volumeData.setFsChkType(isAutoFsChk);
    volumeData.setVolumeErrTime(volumeErrTime);
    // No separate switch flag is written here. Instead, a time type of 0 stands for switching
    // being off, while the error time itself is written either way.
    if (isSwitchResGroup) {
      volumeData.setVolumeErrTimeType(volumeErrTimeType);
    } else {
      volumeData.setVolumeErrTimeType(0);
    }
    volumeData.setForceImport(isForceLoadDynamicDisk);
    Vector<StructMountPoint> vecMountPoint = new Vector<StructMountPoint>();
    // Keeps the list order, with one new struct per name; an empty list gives an empty mount point
    // vector.
    for (int i = 0; i < vecMountPointList.size(); i++) {
      StructMountPoint mountPoint = new StructMountPoint();
      mountPoint.setMountPointName(vecMountPointList.get(i));
      vecMountPoint.add(mountPoint);
    }
    volumeData.setMountPointList(vecMountPoint);
    resource.setPrivateData(volumeData, (byte) StructResBaseInfo.RES_VOLUME);
  }


  public void initFromStruct(StructResBase resource) {
    StructResVolumeData volumeData = (StructResVolumeData) resource.getPrivateData();
    clone(volumeData);
  }

  public void clone(StructResVolumeData volumeData) {
    diskGroupId = volumeData.getDiskGroupId().getGuidString();
    isAutoFsChk = volumeData.isFsCheck();
    isSwitchResGroup = volumeData.isSwitchResGroup();
    volumeErrTime = volumeData.getVolumeErrTime();
    // When switching is off, the current time type is kept rather than taken from the struct. A
    // type chosen earlier (minutes by default) therefore stays in the model even though
    // saveToStruct wrote 0.
    if (isSwitchResGroup) {
      volumeErrTimeType = volumeData.getVolumeErrTimeType();
    }
    isForceLoadDynamicDisk = volumeData.isForceImport();
    // Cleared first so that loading twice does not append the names a second time.
    vecMountPointList.clear();
    for (int i = 0; i < volumeData.getVecMountPointList().size(); i++) {
      vecMountPointList.add(volumeData.getVecMountPointList().get(i).getMountPointName());
    }
  }

}
