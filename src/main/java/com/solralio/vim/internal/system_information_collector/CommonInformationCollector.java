package com.solralio.vim.internal.system_information_collector;


public class CommonInformationCollector {
}
