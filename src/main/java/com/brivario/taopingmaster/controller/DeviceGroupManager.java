/*
 * Fetches device groups over HTTP through RxJava and reports them through DeviceGroupCallback.
 * loadDeviceGroups turns the fetched list into a tree with parseGroupTree, which reads each
 * group's JSON parent text and recurses through parseChildNodes. loadChildGroups builds a tree
 * from a flat list by id and pid, and loadGroupsById passes its list through unchanged. Every
 * loader returns its Subscription so the caller can cancel it, and every callback call is skipped
 * when the callback is null.
 */
package com.brivario.taopingmaster.controller;

import android.text.TextUtils;

import com.brivario.taopingmaster.bean.device.DeviceGroup;
import com.brivario.taopingmaster.modules.network.http.ApiClient;
import com.brivario.taopingmaster.modules.network.http.RxSchedulers;
import com.brivario.taopingmaster.modules.network.http.api.DeviceApi;
import com.brivario.taopingmaster.modules.network.http.subscriber.NetworkSubscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class DeviceGroupManager {

    /**
     * Created lazily on the first getInstance call and then shared by all callers.
     */
    private static DeviceGroupManager instance;

    public interface DeviceGroupCallback {
        /**
         * 请求成功
         */
        void onSuccess(List<DeviceGroup> deviceGroupList);

        /**
         * 请求出错
         */
        void onError(String error);

        /**
         * 解析数据完成 (一般在loadDeviceGroups()回调)
         */
        void onParsed(boolean res);
    }

    public static DeviceGroupManager getInstance() {
        if (instance == null) {
            instance = new DeviceGroupManager();
        }
        return instance;
    }

    /**
     * The map step runs before observeOn, so parseGroupTree and any onParsed calls it makes run on
     * whatever thread RxSchedulers.io leaves the stream on; only onSuccess and onError run after
     * the switch to the main thread.
     */
    public Subscription loadDeviceGroups(final DeviceGroupCallback callback) {
        return ApiClient.create(DeviceApi.class)
                .getParentGroups()
                .compose(RxSchedulers.<List<DeviceGroup>>io())
                .map(new Func1<List<DeviceGroup>, List<DeviceGroup>>() {
                    @Override
                    public List<DeviceGroup> call(List<DeviceGroup> deviceGroupList) {
                        return parseGroups(deviceGroupList);
                    }

                    public List<DeviceGroup> parseGroups(List<DeviceGroup> list) {
                        return parseGroupTree(list, callback);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetworkSubscriber<List<DeviceGroup>>() {
                    @Override
                    public void onNext(List<DeviceGroup> deviceGroupList) {
                        notifySuccess(deviceGroupList);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // e.getMessage() may be null, so onError can receive null.
                        if (callback != null) {
                            callback.onError(e.getMessage());
                        }
                    }

                    public void notifySuccess(List<DeviceGroup> list) {
                        if (callback != null) {
                            callback.onSuccess(list);
                        }
                    }
                });
    }

    /**
     * Unlike the other loaders, this one does no tree parsing and has no explicit observeOn. The
     * list reaches onSuccess as received, on the thread ioToMain sets.
     */
    public Subscription loadGroupsById(Long id, final DeviceGroupCallback callback) {
        return ApiClient.create(DeviceApi.class)
                .getRealGroupById(id)
                .compose(RxSchedulers.<List<DeviceGroup>>ioToMain())
                .subscribe(new NetworkSubscriber<List<DeviceGroup>>() {
                    @Override
                    public void onNext(List<DeviceGroup> deviceGroupList) {
                        notifySuccess(deviceGroupList);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onError(e.getMessage());
                        }
                    }

                    public void notifySuccess(List<DeviceGroup> list) {
                        if (callback != null) {
                            callback.onSuccess(list);
                        }
                    }
                });
    }

    /**
     * 加载所有子组
     */
    public Subscription loadChildGroups(final DeviceGroup parent, final DeviceGroupCallback callback) {
        // parent must be non-null, because its id is both the request argument and the root key of
        // the tree built in parseChildren.
        return ApiClient.create(DeviceApi.class)
                .getAllParentGroupIds(parent.getId())
                .compose(RxSchedulers.<List<DeviceGroup>>io())
                .map(new Func1<List<DeviceGroup>, List<DeviceGroup>>() {
                    @Override
                    public List<DeviceGroup> call(List<DeviceGroup> deviceGroupList) {
                        return parseChildren(deviceGroupList);
                    }

                    private List<DeviceGroup> parseChildren(List<DeviceGroup> deviceGroupList) {
                        if (deviceGroupList == null || deviceGroupList.size() == 0) {
                            return deviceGroupList;
                        }
                        // Builds the tree in one pass: a placeholder is seeded under the parent
                        // id, and each group is attached to the entry for its pid if that entry
                        // already exists, then registered under its own id. Every parent must
                        // therefore come before its children in the list. For example, with parent
                        // id 5 and the list A(id 7, pid 5), B(id 9, pid 7), C(id 11, pid 3), A
                        // goes under the placeholder and B under A, while C, whose pid was never
                        // seen, is left out.
                        Map<Long, DeviceGroup> map = new HashMap<>();
                        map.put(parent.getId(), new DeviceGroup());
                        for (DeviceGroup deviceGroup : deviceGroupList) {
                            if (map.containsKey(deviceGroup.getPid())) {
                                map.get(deviceGroup.getPid()).addChild(deviceGroup);
                            }
                            // A later group with an id already in the map replaces the earlier
                            // entry for lookups, but children already attached stay on the earlier
                            // object.
                            map.put(deviceGroup.getId(), deviceGroup);
                        }
                        // Answers with the placeholder's getDeviceGroups; the placeholder is the
                        // only object that received the parent's direct children through addChild.
                        return map.get(parent.getId()).getDeviceGroups();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetworkSubscriber<List<DeviceGroup>>() {
                    @Override
                    public void onNext(List<DeviceGroup> deviceGroupList) {
                        notifySuccess(deviceGroupList);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onError(e.getMessage());
                        }
                    }

                    public void notifySuccess(List<DeviceGroup> list) {
                        if (callback != null) {
                            callback.onSuccess(list);
                        }
                    }
                });
    }

    /**
     * 解析树形的组结构
     *
     * @return 返回顶级parent
     */
    private List<DeviceGroup> parseGroupTree(List<DeviceGroup> deviceGroupList, DeviceGroupCallback callback) {
        // Null or empty input is returned as is, and onParsed is not called.
        if (deviceGroupList == null || deviceGroupList.size() == 0) {
            return deviceGroupList;
        }
        List<DeviceGroup> parents = new ArrayList<>();
        for (DeviceGroup group : deviceGroupList) {
            // A group with empty parent text is kept unchanged as a top-level entry.
            if (TextUtils.isEmpty(group.getParent())) {
                parents.add(group);
                continue;
            }

            try {
                // The parent text must be a JSON object with a children array whose items each
                // hold a text object. A missing key throws, and the catch below then drops the
                // rest of this group's nodes while keeping any already added to parents.
                JSONObject parentObj = new JSONObject(group.getParent());
                JSONArray children = parentObj.getJSONArray("children");
                for (int i = 0; i < children.length(); i++) {
                    JSONObject text = children.getJSONObject(i).getJSONObject("text");
                    boolean hasChildren = children.getJSONObject(i).has("children");
                    group = new DeviceGroup();
                    group.setId(text.optLong("id"));
                    group.setPid(text.optLong("pid"));
                    // Every parsed node gets type 30 regardless of the JSON; the opt getters turn
                    // missing numbers into 0, missing strings into empty text and a missing leaf
                    // into false.
                    group.setType(30);
                    group.setGroupname(text.optString("groupname"));
                    group.setAmount(text.optInt("amount"));
                    group.setOwnerid(text.optLong("ownerid"));
                    group.setLeaf(text.optBoolean("leaf"));
                    group.setCreateddtm(text.optString("createddtm"));
                    // Only nodes that carry granttype become top-level entries, each with its own
                    // subtree nested under it. A node without granttype is skipped, and its
                    // children are searched with parents as the target, so its first granted
                    // descendants become top-level instead.
                    if (text.has("granttype")) {
                        group.setGranttype(text.getInt("granttype"));
                        parents.add(group);
                        if (hasChildren) {
                            parseChildNodes(group, null, children.getJSONObject(i).getJSONArray("children"));
                        }
                    } else if (hasChildren) {
                        parseChildNodes(null, parents, children.getJSONObject(i).getJSONArray("children"));
                    }
                }
                // Called once for each group whose parent text parsed without an exception, so one
                // list can trigger onParsed several times, and it is never called with false.
                if (callback != null) {
                    callback.onParsed(true);
                }
            } catch (Exception e) {
            }
        }
        return parents;
    }

    /**
     * 递归解析子组
     */
    private void parseChildNodes(DeviceGroup parent, List<DeviceGroup> nextParents, JSONArray children) {

        // Granted nodes go under parent if one is given, else into nextParents. Ungranted nodes
        // pass their children down to the same parent. A JSONException stops only this level, and
        // siblings already added are kept.
        try {
            for (int i = 0; i < children.length(); i++) {
                JSONObject text = children.getJSONObject(i).getJSONObject("text");
                DeviceGroup group = new DeviceGroup();
                group.setId(text.optLong("id"));
                group.setPid(text.optLong("pid"));
                group.setType(30);
                group.setGroupname(text.optString("groupname"));
                group.setAmount(text.optInt("amount"));
                group.setOwnerid(text.optLong("ownerid"));
                group.setLeaf(text.optBoolean("leaf"));
                group.setCreateddtm(text.optString("createddtm"));
                boolean hasChildren = children.getJSONObject(i).has("children");
                if (text.has("granttype")) {
                    group.setGranttype(text.getInt("granttype"));
                    // Callers always pass exactly one of parent and nextParents as non-null, so
                    // every granted node is attached somewhere.
                    if (parent != null) parent.addChild(group);
                    else if (nextParents != null) nextParents.add(group);
                    if (hasChildren) {
                        parseChildNodes(group, null, children.getJSONObject(i).getJSONArray("children"));
                    }
                } else if (hasChildren) {
                    // Skipping an ungranted node keeps the same target, so its descendants attach
                    // directly to the nearest granted ancestor or to the top-level list.
                    parseChildNodes(parent, nextParents, children.getJSONObject(i).getJSONArray("children"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
