// Stand-in for the Whale analysis server (the maker's Whale client library): device credentials, served from the
// in-memory WhaleStore (the name only; no secrets are kept).
package com.valnevo.totems.whale.baseapi.service;

import com.valnevo.totems.whale.baseapi.ro.CredentialResultDataRO;
import com.valnevo.totems.whale.baseapi.ro.CredentialResultRO;
import com.valnevo.totems.whale.stub.WhaleStore;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class WhaleCredentialClient {

    @Autowired
    private WhaleStore store;

    public CredentialResultRO get(String credentialUuid) {
        CredentialResultRO ro = new CredentialResultRO();
        List<CredentialResultDataRO> list = new ArrayList<>();
        synchronized (store) {
            for (WhaleStore.Credential credential : store.data().credentials) {
                if (credential.uuid.equals(credentialUuid)) {
                    CredentialResultDataRO data = new CredentialResultDataRO();
                    data.setName(credential.name);
                    list.add(data);
                }
            }
        }
        ro.setData(list);
        return ro;
    }
}
