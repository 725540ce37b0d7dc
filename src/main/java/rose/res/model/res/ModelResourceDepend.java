/*
 * Carries a resource's dependency ids and its two restart options between this Gson-exposed model
 * and a StructResBase. The constructor sets defaults by resource type. initFromStruct reads the
 * ids and flags from the struct, and saveToStruct writes them back, wrapping each id in a
 * StructResID.
 */
package rose.res.model.res;

import com.google.gson.annotations.Expose;

import java.util.Vector;

import rose.res.model.ModelResInfo;
import rose.res.struct.StructResBase;
import rose.res.struct.StructResBaseInfo;
import rose.res.struct.StructResID;
import rose.res.sys.ResProduct;

/**
 * 资源依赖信息
 */
public class ModelResourceDepend {


  /** 资源依赖集合 */
  @Expose
  private Vector<Integer> vecResourceId = new Vector<Integer>();

  /** 关联重启 */
  @Expose
  private boolean restartRelated = false;

  /** 重启其他资源 */
  @Expose
  private boolean restartOther = false;

  /** 资源信息列表 */
  @Expose
  private Vector<ModelResInfo> resInfoList = new Vector<>();

  /**
   * Alias resources start with restartRelated on. IP resources start with restartOther on, but
   * only when the product supports that option; every other type starts with both off.
   */
  public ModelResourceDepend(int resType) {
    if(resType== StructResBaseInfo.RES_ALIAS){
      restartRelated=true;
    }
    if (ResProduct.isSupportRestartOther() && resType == StructResBaseInfo.RES_IP) {
      restartOther = true;
    }
  }


  public Vector<Integer> getVecResourceId() {
    return vecResourceId;
  }

  public void setVecResourceId(Vector<Integer> vecResourceId) {
    this.vecResourceId = vecResourceId;
  }


  public boolean isRestartRelated() {
    return restartRelated;
  }

  public void setRestartRelated(boolean restartRelated) {
    this.restartRelated = restartRelated;
  }

  public boolean isRestartOther() {
    return restartOther;
  }

  public void setRestartOther(boolean restartOther) {
    this.restartOther = restartOther;
  }

  public Vector<ModelResInfo> getResInfoList() {
    return resInfoList;
  }

  public void setResInfoList(Vector<ModelResInfo> resInfoList) {
    this.resInfoList = resInfoList;
  }

  public void initFromStruct(StructResBase resource) {
    // The ids are those of this resource alone, so a second call does not add them again.
    vecResourceId.clear();
    for(int j=0;j<resource.getDependResIdList().size();j++){
      vecResourceId.add(resource.getDependResIdList().get(j).getResourceId());
    }
    setVecResourceId(vecResourceId);
    // Without product support, restartOther is neither read here nor written in saveToStruct, so
    // it keeps the value set in the constructor.
    if (ResProduct.isSupportRestartOther()) {
      restartOther = resource.isRestartOther();
    }
    restartRelated = resource.isRestartWhenRelatedRestart();
  }

  public void saveToStruct(StructResBase resource) {
    // The list is built anew, so the struct's previous dependency list is replaced, not merged.
    Vector<StructResID> vecResID = new Vector<>();
    for (int i = 0; i < vecResourceId.size(); i++) {
      StructResID structResID = new StructResID();
      structResID.setResourceId(vecResourceId.get(i));
      vecResID.add(structResID);
    }
    resource.setDependResIdList(vecResID);
    if (ResProduct.isSupportRestartOther()) {
      resource.setRestartOther(restartOther);
    }
    resource.setRestartRelated(restartRelated);
  }
}
