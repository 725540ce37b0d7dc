/*
 * Holds the generic timing, restart and error-clearing parameters of a resource and converts them
 * to and from a StructResBase. Several struct fields use sentinel values. initFromStruct turns
 * each one into a boolean flag plus a value, and saveToStruct turns them back. A value of 0
 * disables error clearing, error confirmation and the restart-count reset, and a clear count of -1
 * means clearing with no count. The agent timeout and delay go to the StructResUserDefData private
 * data only for RES_USER_DEF resources.
 */
package rose.res.model.res;

import com.google.gson.annotations.Expose;

import rose.res.data.ApplicationWizard;
import rose.res.struct.StructResBase;
import rose.res.struct.StructResBaseInfo;
import rose.res.struct.StructResUserDefData;

/**
 * 资源参数配置(通用)
 */
public class ModelResourceParam {


  /**启动超时*/
  @Expose
  private short startTimeout = 90;

  /**停止超时*/
  @Expose
  private short stopTimeout = 90;

  /**延迟时间*/
  @Expose
  private int startDelayTime = 0;

  /**检查间隔*/
  @Expose
  private byte checkInterval = 5;

  /**错误确认时间*/
  @Expose
  private int errConfirmTime = 5;

  /** 脚本 - 通用脚本超时等待 */
  @Expose
  private short agentTimeout = 20;

  /** 脚本 - 通用脚本延迟等待 */
  @Expose
  private int agentDelayTime = 10;

  /**重启次数*/
  @Expose
  private byte restartCount = 0;

  /**重启次数超时*/
  @Expose
  private short resetReStartCountTimeOut = 0;

  /**清除错误次数*/
  @Expose
  private byte clearErrCount;

  /**清除错误间隔*/
  @Expose
  private byte clearErrInterval;

  /**用户依赖监控*/
  @Expose
  private boolean userDepMonitor;

  /**分布式*/
  @Expose
  private boolean distributedRes;

  /**只监控*/
  @Expose
  private boolean onlyMonitoring = false;

  /**是否设置重启次数超时 */
  @Expose
  private boolean isNeedResetInterval = true;

  /**是否清除错误*/
  @Expose
  private boolean isNeedClearErr = true;

  /** 是否设置清除错误次数*/
  @Expose
  private boolean isSetAutoClearCnt = true;

  /** 是否设置错误确认时间*/
  @Expose
  private boolean isNeedUserConfirmTime = false;


  public ModelResourceParam() {

  }

  /**
   * Loads the default struct for the given resource type from ApplicationWizard and copies it in.
   * Wherever initFromStruct sets a value, the default comes from that struct rather than from the
   * field initializers.
   */
  public ModelResourceParam(byte resType) {
    StructResBase res = ApplicationWizard.get_resourceDefaultParam(resType);
    initFromStruct(res);
  }

  public byte getRestartCount() {
    return restartCount;
  }

  public void setRestartCount(byte restartCount) {
    this.restartCount = restartCount;
  }


  public byte getCheckInterval() {
    return checkInterval;
  }

  public void setCheckInterval(byte checkInterval) {
    this.checkInterval = checkInterval;
  }


  public byte getClearErrCount() {
    return clearErrCount;

  }

  public void setClearErrCount(byte clearErrCount) {
    this.clearErrCount = clearErrCount;
  }

  public byte getClearErrInterval() {
    return clearErrInterval;
  }

  public void setClearErrInterval(byte clearErrInterval) {
    this.clearErrInterval = clearErrInterval;
  }

  public boolean getUserDepMonitor() {
    return userDepMonitor;
  }

  public void setUserDepMonitor(boolean userDepMonitor) {
    this.userDepMonitor = userDepMonitor;
  }


  public boolean getDistributedRes() {
    return distributedRes;
  }

  public void setDistributedRes(boolean distributedRes) {
    this.distributedRes = distributedRes;
  }

  public boolean getOnlyMonitoring() {
    return onlyMonitoring;
  }

  public void setOnlyMonitoring(boolean onlyMonitoring) {
    this.onlyMonitoring = onlyMonitoring;
  }

  public short getStopTimeout() {
    return stopTimeout;
  }


  public void setStopTimeout(short stopTimeout) {
    this.stopTimeout = stopTimeout;
  }


  public int getErrConfirmTime() {
    return errConfirmTime;
  }

  public void setErrConfirmTime(int mErrConfirmTime) {
    this.errConfirmTime = mErrConfirmTime;
  }

  public short getStartTimeout() {
    return startTimeout;
  }

  public void setStartTimeout(short startTimeout) {
    this.startTimeout = startTimeout;
  }

  public short getResetReStartCountTimeOut() {
    return resetReStartCountTimeOut;
  }

  public void setResetReStartCountTimeOut(short resetReStartCountTimeOut) {
    this.resetReStartCountTimeOut = resetReStartCountTimeOut;
  }

  public short getAgentTimeout() {
    return agentTimeout;
  }

  public void setAgentTimeout(short agentTimeout) {
    this.agentTimeout = agentTimeout;
  }

  public int getAgentDelayTime() {
    return agentDelayTime;
  }

  public void setAgentDelayTime(int agentDelayTime) {
    this.agentDelayTime = agentDelayTime;
  }

  public int getStartDelayTime() {
    return startDelayTime;
  }

  public void setStartDelayTime(int startDelayTime) {
    this.startDelayTime = startDelayTime;
  }

  public void initFromStruct(StructResBase resource) {
    setStartDelayTime(resource.getStartDelayTime());
    setRestartCount(resource.getRestartCount());
    setCheckInterval(resource.getCheckInterval());
    // Clearing is off only when both values are 0, and then the stored count and interval are left
    // untouched. A count of 3 with an interval of 0 still turns clearing on.
    if (0 == resource.getClearErrCount() && 0 == resource.getClearErrInterval()) {
      isNeedClearErr = false;
    } else {
      isNeedClearErr = true;
      setClearErrInterval(resource.getClearErrInterval());
      // A count of -1 sets the interval, keeps the previous count and marks the automatic count as
      // unset; saveToStruct writes -1 back.
      if (resource.getClearErrCount() == -1) {
        isSetAutoClearCnt = false;
      } else {
        setClearErrCount(resource.getClearErrCount());
        isSetAutoClearCnt = true;
      }
    }
    setUserDepMonitor(resource.istUserDepMonitor());
    setDistributedRes(resource.isDistributedRes());
    setOnlyMonitoring(resource.isOnlyMonitoring());
    setStopTimeout(resource.getStopTimeOut());
    // A time of 0 means confirmation is off, and the previous errConfirmTime (5 by default) is
    // kept rather than set to 0.
    if (0 == resource.getErrConfirmTime()) {
      isNeedUserConfirmTime = false;
    } else {
      isNeedUserConfirmTime = true;
      setErrConfirmTime(resource.getErrConfirmTime());
    }

    setStartTimeout(resource.getStartTimeOut());
    // Same pattern as above: 0 turns the reset off and keeps the model's earlier timeout value.
    if (resource.getResetReStartCountTimeOut() == 0) {
      isNeedResetInterval = false;
    } else {
      isNeedResetInterval = true;
      setResetReStartCountTimeOut(resource.getResetReStartCountTimeOut());
    }
    // Only user-defined resources carry agent timings. The private data is cast, so it must be a
    // StructResUserDefData.
    if (resource.getResType() == StructResBaseInfo.RES_USER_DEF) {
      StructResUserDefData userDefine = (StructResUserDefData) resource.getPrivateData();
      setAgentDelayTime(userDefine.getAgentDelayTime());
      setAgentTimeout(userDefine.getAgentTimeOut());
    }
  }


  public void saveToStruct(StructResBase resource) {
    resource.setStartDelayTime(startDelayTime);
    resource.setRestartCount(getRestartCount());
    resource.setCheckInterval(getCheckInterval());
    // With clearing on, the auto-count flag chooses between the stored count and -1. With clearing
    // off, both values are written as 0, which initFromStruct reads back as off. For example,
    // interval 10 with the auto count unset writes interval 10 and count -1.
    if (isNeedClearErr) {
      resource.setClearErrInterval(getClearErrInterval());
      if (isSetAutoClearCnt) {
        resource.setClearErrCount(getClearErrCount());
      } else {
        resource.setClearErrCount((byte) -1);
      }
    } else {
      resource.setClearErrCount((byte) 0);
      resource.setClearErrInterval((byte) 0);
    }
    resource.setUserDepMonitor(getUserDepMonitor());
    resource.setDistributedRes(getDistributedRes());
    resource.setOnlyMonitoring(getOnlyMonitoring());
    resource.setStopTimeOut(getStopTimeout());


    // Writes 0 when confirmation is off, matching the check in initFromStruct; the model still
    // keeps its own value for a later save.
    if (isNeedUserConfirmTime) {
      resource.setErrConfirmTime(getErrConfirmTime());
    } else {
      resource.setErrConfirmTime(0);
    }
    resource.setStartTimeOut(getStartTimeout());

    if (isNeedResetInterval) {
      resource.setResetReStartCountTimeOut(getResetReStartCountTimeOut());
    } else {
      resource.setResetReStartCountTimeOut((short) 0);
    }
    // Mirrors the load: the agent delay and timeout are written only for RES_USER_DEF, into the
    // cast private data.
    if (resource.getResType() == StructResBaseInfo.RES_USER_DEF) {
      StructResUserDefData userDefine = (StructResUserDefData) resource.getPrivateData();
      userDefine.setAgentDelayTime(agentDelayTime);
      userDefine.setAgentTimeOut(agentTimeout);
    }
  }
}
