package com.cyvora.sejahtera.bean;

public class LoginBean {
}
