/*
 * Singleton that turns one config entry into an entity. The strategy name selects a MaskStrategy,
 * and the entity name selects a BaseEntity subclass that receives that strategy. DesenManager
 * calls createEntity once per config key, passing the key and its value. An unknown entity name
 * gives null, which the caller skips. An empty or unknown strategy name falls back to EmptyMask.
 */
package com.vivo.vcodeimpl.desen;

import android.text.TextUtils;

import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.desen.entity.AddressEntity;
import com.vivo.vcodeimpl.desen.entity.BaseEntity;
import com.vivo.vcodeimpl.desen.entity.CreditCardEntity;
import com.vivo.vcodeimpl.desen.entity.EmailEntity;
import com.vivo.vcodeimpl.desen.entity.IdCardEntity;
import com.vivo.vcodeimpl.desen.entity.NameEntity;
import com.vivo.vcodeimpl.desen.entity.PhoneEntity;
import com.vivo.vcodeimpl.desen.entity.SalaryEntity;
import com.vivo.vcodeimpl.desen.entity.UrlEntity;
import com.vivo.vcodeimpl.desen.mask.EmptyMask;
import com.vivo.vcodeimpl.desen.mask.HmacSha256Strategy;
import com.vivo.vcodeimpl.desen.mask.MaskAllChars;
import com.vivo.vcodeimpl.desen.mask.MaskByType;
import com.vivo.vcodeimpl.desen.mask.MaskStrategy;

/**
 * This factory class help you create inner entity instance through the configured name.
 */
public class EntityFactory {

    private EntityFactory() {
    }

    public static EntityFactory getInstance() {
        return FactoryHolder.getInstance();
    }

    /**
     * The instance is created when this holder class is first loaded.
     */
    public static class FactoryHolder {
        private static final EntityFactory INSTANCE = new EntityFactory();

        public static EntityFactory getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Matching is exact and case-sensitive. Null, empty and unrecognized names all get EmptyMask,
     * the same as "remove".
     */
    private MaskStrategy createStrategy(String entityName, String strategyName) {
        if (TextUtils.isEmpty(strategyName)) return new EmptyMask();
        MaskStrategy strategy;
        switch (strategyName) {
            case "hmacSha256":
                strategy = new HmacSha256Strategy();
                break;
            case "remove":
                strategy = new EmptyMask();
                break;
            case "mask":
                strategy = new MaskAllChars();
                break;
            case "fixedMask":
                // This is the only strategy that receives the entity name.
                strategy = new MaskByType(entityName);
                break;
            default:
                strategy = new EmptyMask();
                break;
        }
        return strategy;
    }

    /**
     * Create a {@link BaseEntity} instance through {@code entityName} and {@code defaultStrategyName}
     */
    public BaseEntity createEntity(final String entityName, final String defaultStrategyName) {
        // A null or empty name returns before any strategy is built.
        if (TextUtils.isEmpty(entityName)) return null;
        //create strategy
        MaskStrategy strategy = createStrategy(entityName, defaultStrategyName);
        //create entity
        BaseEntity result;
        // String switch is case-sensitive: "phoneNum" gives a PhoneEntity, but "PhoneNum" gives
        // null.
        switch (entityName) {
            case "idCard":
                result = new IdCardEntity(strategy);
                break;
            case "phoneNum":
                result = new PhoneEntity(strategy);
                break;
            case "creditCard":
                result = new CreditCardEntity(strategy);
                break;
            case "salary":
                result = new SalaryEntity(strategy);
                break;
            case "email":
                result = new EmailEntity(strategy);
                break;
            case "name":
                result = new NameEntity(strategy);
                break;
            case "address":
                result = new AddressEntity(strategy);
                break;
            case "url":
                result = new UrlEntity(strategy);
                break;
            default:
                result = null;
                // The caller drops the null, so an unknown name only removes that entry from the
                // config.
                LogUtil.i(DesenManager.TAG, "no match entity");
                break;
        }
        return result;
    }
}
